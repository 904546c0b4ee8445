/*
 * Static helpers that share no state: a sorted-parameter MD5 signature, showing and hiding the
 * soft keyboard, rendering a view into a bitmap, and parsing a comma-separated option string into
 * integer flags.
 */
package com.valrelia.driver.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valrelia.driver.app.model.NativeClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;

public class EDJUtils {
	/**
	 * 将参数排序，生产md5签名
	 * 
	 * @param map
	 * @return
	 */
	public static String toSortMD5(Hashtable<String, Object> map) {
		StringBuilder buffer = new StringBuilder();
		ArrayList<String> keys = new ArrayList<String>(map.keySet());
		// Sorting makes the signature independent of the Hashtable's iteration order: {b=2, a=1}
		// becomes "a1b2", then the native sign key is appended before hashing.
		Collections.sort(keys);
		for (int i = 0, len = keys.size(); i < len; i++) {
			String key = keys.get(i);
			buffer.append(key).append(map.get(key));
		}
		buffer.append(NativeClass.signkey());
		return MD5.md5(buffer.toString());
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = activity.getCurrentFocus();
		// With no focused view, or a view not attached to a window, there is no keyboard to hide,
		// so the method returns without action.
		if (currentFocus == null)
			return;
		IBinder windowToken = currentFocus.getWindowToken();
		if (windowToken == null)
			return;
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * 强制显示软键盘
	 * 
	 * @param et
	 */
	public static void showKeyboard(Context context, EditText et) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 将view转换成Bitmap并返回
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap convertViewToBitmap(View view) {
		Bitmap bitmap = null;
		if (view == null)
			return bitmap;

		// UNSPECIFIED specs let the view take the size it wants, so a view that was never laid out
		// on screen still gets real dimensions before layout and caching.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		view.measure(widthMeasureSpec, heightMeasureSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		// The returned bitmap belongs to the view's drawing cache.
		bitmap = view.getDrawingCache();

		return bitmap;

	}

	/**
	 * 获取配置项： 0或者1，默认是0
	 * 
	 * @return
	 */
	public static HashMap<String, Integer> getOptions(String option) {

		// Keys a, b and c always exist and default to 0; any other key found in the string is
		// added as well.
		HashMap<String, Integer> optionHashMap = new HashMap<>();
		optionHashMap.put("a", 0);
		optionHashMap.put("b", 0);
		optionHashMap.put("c", 0);

		if (!TextUtils.isEmpty(option)) {
			String[] options = option.split(",");
			for (int i = 0; i < options.length; i++) {
				String item = options[i];
				// "a=1,c=1" gives {a=1, b=0, c=1}; an item such as "b=" or "b" splits into one
				// part and is skipped, while a non-numeric value makes Integer.valueOf throw
				// NumberFormatException.
				String[] tmp = item.split("=");
				if (tmp.length > 1) {
					optionHashMap.put(tmp[0], Integer.valueOf(tmp[1]));
				}
			}
		}

		return optionHashMap;
	}

}
