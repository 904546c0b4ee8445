/*
 * Shows a small menu dialog pinned to the top-right corner, with history, accept-order and
 * end-work rows. The rows start bound to the empty onClick, so taps do nothing until callers
 * install listeners through the three setters. Each setter replaces the previous listener.
 */
package com.valrelia.driver.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.valrelia.driver.app.R;

public class ShuttleBusSettingDialog extends Dialog implements View.OnClickListener {

	final Context context;

	public ShuttleBusSettingDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		show();
		setCancelable(true);
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(R.layout.dialog_shuttlebus_setting);
		dialogWindow.getAttributes();
		// 重新设置Dialog的位置
		dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
		findViewById(R.id.dialog_history).setOnClickListener(this);
		findViewById(R.id.dialog_canAcceptOrder).setOnClickListener(this);
		findViewById(R.id.dialog_endwork).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Nothing here dismisses the menu on a tap, so the listener must do that if wanted.
	 */
	public void setHistoryClickListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_history).setOnClickListener(listener);
	}

	public void setCanAcceptOrderClickListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_canAcceptOrder).setOnClickListener(listener);
	}

	public void setEndWorkClickListener(View.OnClickListener listener) {
		findViewById(R.id.dialog_endwork).setOnClickListener(listener);
	}
}
