/*
 * Watches the SMS content provider and, on each change, reads the newest non-empty message body.
 * If the body ends with the app's bracketed signature and contains exactly four digits in total,
 * those digits go to the listener as a verification code. The caller must register the observer.
 * The listener may be null, in which case matches are dropped.
 */
package com.valrelia.driver.app.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.valrelia.driver.app.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifycodeReceiver extends ContentObserver {
	
	private Context mContext;
	private Cursor cursor = null;
	private VerifycodeListener listener;
	public interface VerifycodeListener{
		void onReceiveVerifycode(String code);
	}
	public VerifycodeReceiver(Context context, Handler handler) {
		super(handler);
		mContext = context;
	}
	
	public void setListener(VerifycodeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		
		// Queried with date descending, so the first non-empty body is the latest message.
		Uri inBoxUri = Uri.parse("content://sms/"); 
		   
	        //  按时间顺序排序短信数据库  
		cursor = mContext.getContentResolver().query(inBoxUri, null, null, null,"date desc"); // 获取手机内部短信   
		if (cursor != null) { 
	     // 获取指定列   
			StringBuffer sb = new StringBuffer();
			// Stops at the first row with a non-empty body.
			while (cursor.moveToNext()) {
				sb.append(cursor.getString(cursor.getColumnIndex("body")));
				if (!TextUtils.isEmpty(sb.toString())) {
					break;
				}
			}
			cursor.close();
			// Strips every non-digit and counts all digits in the message. For example, "code 4821
			// [sig]" gives 4821, but a body that also contains a phone number fails the four-digit
			// check.
			String regEx = "[^0-9]";   
			Pattern p = Pattern.compile(regEx);   
			Matcher m = p.matcher(sb.toString());
			Logger.d("USER", "sms length:"+sb.length());
			if (isEDJSms(sb.toString()) && m.replaceAll("").trim().length() == 4) {
				String verifycode = m.replaceAll("").trim();
				if (listener != null) {
					listener.onReceiveVerifycode(verifycode);
				}
			}
		}
	}
	
    public static boolean isEDJSms(String sms) {
    	sms = sms.trim();
    	// Anchored at the end and applied after trimming, so the signature must be the last text,
    	// in either full-width 【】 or ASCII [] brackets.
    	Pattern p = Pattern.compile(".*(【kk拼车】|\\[kk拼车\\])$");
    	Matcher m = p.matcher(sms);

    	return m.find();
    }
}
