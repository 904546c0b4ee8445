package com.valrelia.driver.app.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * Map view that redraws only while its screen is in front. EDJMapView allows refreshing in
 * onResume and stops it in onPause, so location and network callbacks that arrive while the
 * screen is paused do not redraw a map nobody sees.
 */
public class OptimizeMapView extends MapView {
	private boolean isAllowRefresh = true;

	public OptimizeMapView(Context context) {
		super(context);
	}

	public OptimizeMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsAllowRefresh(boolean isAllowRefresh) {
		this.isAllowRefresh = isAllowRefresh;
	}

	@Override
	public void refresh() {
		if (isAllowRefresh) {
			super.refresh();
		}
	}
}
