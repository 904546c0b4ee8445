package com.valrelia.driver.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for dialog and card texts that mix Chinese and Latin characters. Text given through
 * setMText and through the ordinary setText is shown the same way.
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the text; null shows nothing.
	 */
	public void setMText(CharSequence text) {
		setText(text);
	}
}
