package com.valrelia.driver.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Placeholder shown in place of a screen's content when there is nothing to show: an icon above
 * a line of text, e.g. "网络连接失败" with the no-network icon, or "暂无订单" with the order icon.
 */
public class EDJEmptyView extends LinearLayout {
	private ImageView mIcon;
	private TextView mTitle;

	public EDJEmptyView(Context context) {
		this(context, null);
	}

	public EDJEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mIcon = new ImageView(context);
		addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.GRAY);
		mTitle.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (16 * getResources().getDisplayMetrics().density);
		addView(mTitle, params);
	}

	/**
	 * Sets the text under the icon.
	 */
	public void setMessage(String msg) {
		mTitle.setText(msg);
	}

	public void setIconResource(int drawableRes) {
		mIcon.setImageResource(drawableRes);
	}
}
