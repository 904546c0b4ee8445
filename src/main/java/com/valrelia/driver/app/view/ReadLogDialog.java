package com.valrelia.driver.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.utils.NetLog;

import java.io.File;

/**
 * Dialog that shows the text of one log file, with a delete button whose action the caller sets.
 */
public class ReadLogDialog {
	public Dialog ad;
	public Button btn_delete;
	final Context context;
	private TextView tx_log;

	public ReadLogDialog(Context context) {
		this.context = context;
		this.ad = new Dialog(context, R.style.dialog_readme);
		ad.setContentView(R.layout.layout_readlogdialog);
		ad.setOwnerActivity((Activity) context);
		ad.setCancelable(true);
		ad.setCanceledOnTouchOutside(true);
		Window w = ad.getWindow();
		tx_log = (TextView) w.findViewById(R.id.tx_log);
		btn_delete = (Button) w.findViewById(R.id.btn_delete);
	}

	/**
	 * Shows the dialog with the file's text; a missing file shows an empty page.
	 */
	public void showFile(File file) {
		tx_log.setText(NetLog.getNetLog(file.getAbsolutePath()));
		ad.show();
	}
}
