/*
 * Base activity that shows app-update download progress. A receiver registered in onCreate and
 * removed in onDestroy handles four broadcast actions: start builds a horizontal ProgressDialog,
 * progress updates its value and dismisses it at 100, finish closes the activity and the dialog,
 * and error dismisses the dialog and shows a one-button failure dialog whose button exits the app.
 * Because the dialog is only created by the start action, progress and finish broadcasts that
 * arrive before it do nothing.
 */
package com.valrelia.driver.app.activity.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.view.SelectDialog;

public class VersionBase extends BaseActivity {
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Held by the receiver itself, so it is shared across every broadcast this activity
        // receives.
        ProgressDialog pDialog;
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                String action = intent.getAction();
                if ("com.valrelia.driver.app.BROADCAST_ACTION_STARTDOWNLOAD".equals(action)) {
                    creatDownloadProgressDialog();
                }

                if ("com.valrelia.driver.app.BROADCAST_ACTION_PROGRESS".equals(action)) {
                    if (pDialog == null) {
                        return;
                    }
                    // A missing extra yields -1, which is skipped so the bar keeps its value; a
                    // value of 45 sets the bar to 45, while 100 sets it and then dismisses the
                    // dialog.
                    int progress = intent.getIntExtra("com.valrelia.driver.app.EXTRA_progress", -1);
                    if (progress != -1) {
                        pDialog.setProgress(progress);
                    }
                    if (progress == 100) {
                        pDialog.dismiss();
                    }
                }

                if ("com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADFINISH".equals(action)) {
                    if (pDialog == null) {
                        return;
                    }
                    // The activity finishes before the title is changed, and the dialog is
                    // dismissed with it.
                    VersionBase.this.finish();
                    pDialog.setTitle("下载完成");
                    pDialog.dismiss();
                }

                if ("com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADERRO".equals(action)) {
                   if(pDialog != null) {
                       pDialog.dismiss();
                   }
                    // The failure dialog is built on EDJApp's last activity rather than this one
                    // and added to the app's dialogs list; its button calls exit before dismissing
                    // itself.
                    final SelectDialog dialog = new SelectDialog(EDJApp.getInstance().getLastActivity());
                    EDJApp.getInstance().dialogs.add(dialog);
                    dialog.showTwoMessageWithOneButton("下载失败", "请在网络良好状态下重试", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EDJApp.getInstance().exit();
                            dialog.dismiss();
                        }
                    });
                }
            }
        }

        private void creatDownloadProgressDialog() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Together with the next line, this stops the user from closing the dialog with back
            // or an outside touch while the download runs.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setTitle("正在下载");
            pDialog.show();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valrelia.driver.app.BROADCAST_ACTION_STARTDOWNLOAD");
        filter.addAction("com.valrelia.driver.app.BROADCAST_ACTION_PROGRESS");
        filter.addAction("com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADFINISH");
        filter.addAction("com.valrelia.driver.app.BROADCAST_ACTION_DOWNLOADERRO");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

}
