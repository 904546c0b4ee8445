/*
 * Watches the SMS content provider and, on each change, reads the newest non-empty message body,
 * checks it for a fixed bracketed marker and passes the first run of digits in it to the
 * registered listener. onChange opens the cursor, getSmsContent reads and closes it, and isEDJSms
 * filters the text.
 */
package com.valrelia.driver.app.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信自动输入验证码类
 */
public class AuthCodeReceiver extends ContentObserver {
	private Cursor cursor = null;

	private Context mContext;
	private AuthCodeListener listener;

	public void setListener(AuthCodeListener listener) {
		this.listener = listener;
	}

	public AuthCodeReceiver(Context context, Handler handler) {
		super(handler);
		mContext = context;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Rows are sorted newest first, so the first non-empty body read is the latest message.
		Uri inBoxUri = Uri.parse("content://sms/");
		cursor = mContext.getContentResolver().query(inBoxUri, null, null,
				null, "date desc");

		if (cursor != null) {
			String smsBody = getSmsContent(cursor);
			String response = isEDJSms(smsBody);
			if (!TextUtils.isEmpty(response)) {
				// Only the first digit run is taken: for "code 4821, valid 5 min" the listener
				// receives "4821".
				Pattern p = Pattern.compile("\\d+");
				Matcher m = p.matcher(smsBody);
				if (m.find() && listener != null) {
					listener.onReceiveAutoCode(m.group());
				}
			}
		}
	}

	/**
	 * Appends bodies row by row and stops once the buffer is non-empty, so blank bodies are
	 * skipped and the result is the first non-empty one, or "" when none exists; the cursor is
	 * closed in both cases.
	 */
	private static String getSmsContent(Cursor cursor) {
		final String SMS_BODY = "body";

		StringBuffer retSrtBuff = new StringBuffer();
		while (cursor.moveToNext()) {
			retSrtBuff.append(cursor.getString(cursor
					.getColumnIndex(SMS_BODY)));
			if (!TextUtils.isEmpty(retSrtBuff.toString())) {
				break;
			}
		}
		cursor.close();
		return retSrtBuff.toString();
	}

	/**
	 * 判断Response文本是否为拼车短信验证码信息
	 * 
	 * @param smsContent
	 * @return 是则返回去除首尾空白的短信内容，否则返回空字符串
	 */
	public static String isEDJSms(String smsContent) {
		// Trimming shapes only the return value; onChange still extracts digits from the untrimmed
		// body.
		String content = smsContent.trim();
		return content.contains("【kk拼车】") ? content : "";
	}

	public interface AuthCodeListener {
		public void onReceiveAutoCode(String authcode);
	}
}
