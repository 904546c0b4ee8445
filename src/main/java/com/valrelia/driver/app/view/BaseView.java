package com.valrelia.driver.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the screen's own compound views: a FrameLayout that subclasses inflate their layout
 * into, with waiting hooks that a subclass overrides to show its own progress.
 */
public class BaseView extends FrameLayout {

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows this view's waiting state. The base view has none.
	 */
	public void showWaiting() {
	}

	/**
	 * Ends the waiting state started by showWaiting.
	 */
	public void hideWaiting() {
	}
}
