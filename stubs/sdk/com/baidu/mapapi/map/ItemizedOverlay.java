// Stand-in for the Baidu map SDK's ItemizedOverlay: a layer of markers. It keeps its items in
// order, draws each item's marker (or the default marker) at the item's point, and on a tap finds
// the topmost marker under the tapped point and hands its index to onTap(int).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public boolean removeItem(Item item) {
		return items.remove(item);
	}

	/** Items change on the map at the next refresh; this only says whether the item is on this overlay. */
	public boolean updateItem(Item item) {
		return items.contains(item);
	}

	public boolean removeAll() {
		boolean had = !items.isEmpty();
		items.clear();
		return had;
	}

	public ArrayList<Item> getAllItem() {
		return new ArrayList<Item>(items);
	}

	public int size() {
		return items.size();
	}

	/** A tap on an item is taken by the overlay unless a subclass says otherwise. */
	protected boolean onTap(int index) {
		return true;
	}

	/** Hit-tests the markers, topmost (last added) first; false when no marker is under the point. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		PointF p = mapView.toScreen(point);
		for (int i = items.size() - 1; i >= 0; i--) {
			Rect r = bounds(items.get(i), mapView);
			if (r != null && r.contains((int) p.x, (int) p.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			Rect r = bounds(item, mapView);
			if (r != null) {
				Drawable marker = item.marker != null ? item.marker : defaultMarker;
				marker.setBounds(r);
				marker.draw(canvas);
			}
		}
	}

	private Rect bounds(Item item, MapView mapView) {
		Drawable marker = item.marker != null ? item.marker : defaultMarker;
		if (marker == null || item.point == null) {
			return null;
		}
		PointF p = mapView.toScreen(item.point);
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		int left = Math.round(p.x - item.anchorX * w);
		int top = Math.round(p.y - item.anchorY * h);
		return new Rect(left, top, left + w, top + h);
	}
}
