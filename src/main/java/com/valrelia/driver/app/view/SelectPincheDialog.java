/*
 * Wraps a bottom-anchored Dialog that offers two choices, reports the tapped one through
 * SelectPincheListener and then closes. The dialog is shown inside the constructor. The listener
 * is read when a tap happens, so setListener may be called after construction.
 */
package com.valrelia.driver.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valrelia.driver.app.R;

public class SelectPincheDialog {
	public Dialog ad;
    final Context context;
    public SelectPincheListener listener;
    Button btn_offwork_pin,btn_gowork_pin;
    public void setListener(SelectPincheListener listener) {
		this.listener = listener;
	}
    /**
     * The context must be an Activity because it is cast for setOwnerActivity; any other Context
     * throws ClassCastException. A tap on layout_dialog dismisses without calling the listener.
     */
    public SelectPincheDialog(Context context) {
    	this.context = context;
    	
			/*
             * 创建对话框
			 */
		this.ad = new Dialog(context, R.style.Dialog_Fullscreen);
			/*
			 * 设置内容
			 */
		ad.setContentView(R.layout.layout_selectpinche_dialog);
			/*
			 * 自定义对话框样式
			 */
		Window w = ad.getWindow();
		w.setGravity(Gravity.BOTTOM);

			/*
			 * 设置当前activity
			 */
		ad.setOwnerActivity((Activity) context);
			/*
			 * 显示出来
			 */
		ad.show();

			/*
			 * 设置是否能用取消按钮关闭对话框
			 */
		ad.setCancelable(true);

			/*
			 * 点击对话框以外的区域时关闭dialog
			 */
		ad.setCanceledOnTouchOutside(true);
		w.findViewById(R.id.layout_dialog).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_offwork_pin=(Button)w.findViewById(R.id.btn_offwork_pin);
		btn_gowork_pin=(Button) w.findViewById(R.id.btn_gowork_pin);   	
		btn_offwork_pin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no listener set, the tap only closes the dialog.
				if (listener != null) {
					listener.selectOffworkPin();
				}
				ad.dismiss();
			}
		});
		btn_gowork_pin.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.selectGoworkPin();
				}
				ad.dismiss();
			}
		});
    }	


    
    /**
     * Guarded, so calling it while the dialog is closed does nothing.
     */
    public void dismiss() {
    	if(ad != null && ad.isShowing()) {
    		ad.dismiss();
    	}
    }
    public interface SelectPincheListener{
    	void selectOffworkPin();
    	void selectGoworkPin();
    }
}
