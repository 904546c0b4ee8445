package com.valrelia.driver.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;

/**
 * Modal loading dialog: a turning spinner and an optional message, built like
 * BaseActivity.showLoadingDialog (style ShowDialog, layout toast_layout). show and hide may be
 * called any number of times in any order.
 */
public class ProgressDialogUtil {
	private Context mContext;
	private Dialog mDialog;
	private ImageView mJuHua;
	private TextView mMessage;

	public ProgressDialogUtil(Context context) {
		mContext = context;
	}

	public void show() {
		show("");
	}

	public void show(String msg) {
		show(msg, true);
	}

	public void show(String msg, boolean cancelable) {
		// A finishing activity can no longer show a window.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.ShowDialog);
			View v = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null);
			mDialog.setContentView(v);
			LinearLayout llLayout = (LinearLayout) v.findViewById(R.id.ll_progress);
			llLayout.setVisibility(View.VISIBLE);
			mJuHua = (ImageView) v.findViewById(R.id.pb_loading);
			mMessage = (TextView) v.findViewById(R.id.tv_loading_message);
		}
		mMessage.setText(msg);
		mMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		mDialog.setCancelable(cancelable);
		if (!mDialog.isShowing()) {
			mDialog.show();
			// One full turn about the image centre every 3 s, without pause.
			RotateAnimation am = new RotateAnimation(0, +360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			am.setDuration(3 * 1000);
			am.setRepeatCount(Animation.INFINITE);
			am.setInterpolator(new LinearInterpolator());
			mJuHua.startAnimation(am);
		}
	}

	public void hide() {
		if (mDialog == null || !mDialog.isShowing()) {
			return;
		}
		mJuHua.clearAnimation();
		try {
			mDialog.dismiss();
		} catch (IllegalArgumentException e) {
			// The activity's window is already gone.
			e.printStackTrace();
		}
	}
}
