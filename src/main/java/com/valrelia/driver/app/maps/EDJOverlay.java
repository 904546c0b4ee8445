/*
 * Wraps Baidu's ItemizedOverlay together with its MapView and that view's Context, which
 * subclasses use to inflate marker layouts and refresh the map. The add and remove helpers ignore
 * null and check getAllItem().contains first. As a result, add skips an item already in the list
 * and remove only acts on one that is present.
 */
package com.valrelia.driver.app.maps;

import android.content.Context;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;

public class EDJOverlay extends ItemizedOverlay<OverlayItem> {

	protected Context context;
	protected MapView mapView;
	
	public EDJOverlay(MapView mapView) {
		
		// No default marker is passed, so every subclass sets a marker on each item before adding
		// it.
		super(null, mapView);
		this.mapView = mapView;
		this.context = mapView.getContext();
	}
	

    /**
     * 清空当前所有标签.
     */
    public void clear() {
        removeAll();
    }

    /**
     * 将一个标签加入到列表中，如果列表中已有，则不再增加.
     *
     * @param item 要增加的元素
     * @return {@link Boolean} 是否加入了标签.
     */
    protected boolean add(OverlayItem item) {
        boolean added = false;
        if (item != null && !getAllItem().contains(item)) {
        	addItem(item);
            added = true;
        }
        return added;
    }

    protected boolean remove(OverlayItem item) {
        // True here means the item was found and removed.
        boolean removed = false;
        if (item != null && getAllItem().contains(item)) {
        	removeItem(item);
            removed = true;
        }
        return removed;
    }
	
}
