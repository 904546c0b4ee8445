package com.valrelia.driver.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose rows react to a sideways swipe: a swipe to the left over a row tells the
 * listener to show that row's buttons (filpperOnclick), a swipe to the right tells it to hide
 * them again (flipBack). The points given are where the swipe started, in this list's
 * coordinates, so the listener can find the row with pointToPosition.
 */
public class SildeDelListvew extends ListView {

	public interface SildeDeleteListener {
		/** A left swipe started at (x, y): show the row's buttons. */
		void filpperOnclick(float x, float y);

		/**
		 * Delete hook for the row at (x, y). The list itself makes no delete gesture: rows are
		 * deleted through their own button, so this list never calls it.
		 */
		void filpperDelete(float x, float y);

		/** A right swipe started at (x, y): hide the row's buttons. */
		void flipBack(float x, float y);
	}

	private SildeDeleteListener mListener;
	private GestureDetector mDetector;

	public SildeDelListvew(Context context) {
		this(context, null);
	}

	public SildeDelListvew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mListener == null || e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Only a mainly sideways movement counts; an up or down fling scrolls the list.
				if (Math.abs(dx) <= Math.abs(dy)) {
					return false;
				}
				if (dx < 0) {
					mListener.filpperOnclick(e1.getX(), e1.getY());
				} else {
					mListener.flipBack(e1.getX(), e1.getY());
				}
				return true;
			}
		});
	}

	public void setFilpperDeleteListener(SildeDeleteListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}
}
