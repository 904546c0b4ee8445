package com.valrelia.driver.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Banner at the top of a screen telling that there is no network. The owner shows and hides it
 * as the connection changes.
 */
public class NetErrorTopView extends LinearLayout {

	public NetErrorTopView(Context context) {
		this(context, null);
	}

	public NetErrorTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#fff3cb"));
		TextView text = new TextView(context);
		text.setText("当前网络不可用，请检查网络设置");
		text.setTextColor(Color.parseColor("#bd6e00"));
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
