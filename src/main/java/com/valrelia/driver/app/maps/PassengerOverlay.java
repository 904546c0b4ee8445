/*
 * Shows a marker for the current dispatch order's passenger. createOrUpdateOrderItem renders a
 * bitmap with the waiting time and the distance from the driver's last known address. On the first
 * call it creates currentItem. On later calls it moves and re-skins that same item through
 * updateItem, so repeated orders reuse one item. Taps go straight to the base class.
 */
package com.valrelia.driver.app.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class PassengerOverlay extends EDJOverlay {

	
	private DriverOverlayListener listener;
	private LayoutInflater inflater = LayoutInflater.from(context);
	private static DisplayImageOptions options;
	private CurrentDispatchOrder order;
	/**
	 * Null until the first order is shown, then kept and reused for every later order.
	 */
	OverlayItem currentItem;
	public PassengerOverlay(MapView mapView) {
		super(mapView);
	}

	public void setListener(DriverOverlayListener listener) {
		this.listener = listener;
	}

	/* start：重写Overlay方法区域 */

	/**
	 * 处理itemized overlay的点击事件.
	 * 
	 * 
	 * @return true 如果此overlay已经处理了此次Tap事件 false 否则 如果返回false，另一层的overlay，甚至
	 *         map本身都将会在此时得到此次 Tap 事件。如果返回 true，此次事件认为被Overlay处理，map将不再
	 *         获得此事件。
	 */
	@Override
	protected boolean onTap(int index) {
		return super.onTap(index);
	}

	public void showCurrentDispatchOrder(CurrentDispatchOrder order) {

		createOrUpdateOrderItem(order);

	}

	/* end：重写Overlay方法区域 */

	public void createOrUpdateOrderItem(CurrentDispatchOrder order) {

		LatLng passengerLatLng = new LatLng(order.passengerLatitude,
				order.passengerLongitude);
		GeoPoint geoPoint = passengerLatLng.toGeoPoint();
		
		Bitmap bitmap = createPassengerBitmap(context, order);
		BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);

		// The first order creates and adds the item; later orders change the same item in place.
		if (currentItem == null) {
			currentItem = new OverlayItem(geoPoint, "", "");
			currentItem.setMarker(bd);
			currentItem.setGeoPoint(geoPoint);
			add(currentItem);

		} else {
			currentItem.setMarker(bd);
			currentItem.setGeoPoint(geoPoint);
			if (currentItem != null)
				updateItem(currentItem);
		}

	}

	public Bitmap createPassengerBitmap(Context context,
			CurrentDispatchOrder order) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_passengeroverlay, null);
		TextView tx_last = (TextView) v.findViewById(R.id.tx_last);

		TextView tx_distance = (TextView) v.findViewById(R.id.tx_distance);
		final ImageView view = (ImageView) v.findViewById(R.id.img_head);

		// The waiting time is inserted with %s, e.g. usedWaitingTime 30 gives "等待：30秒".
		tx_last.setText(String.format("等待：%s秒", order.usedWaitingTime));
		
		// The distance text is set only when both passenger coordinates are non-negative and a
		// driver address is known; otherwise the layout's own text stays.
		if (order.passengerLongitude >= 0 && order.passengerLatitude >= 0
				&& LocationManager.getAddress() != null) {
			Location driverLocation = new Location("driver");
			driverLocation.setLatitude(LocationManager.getAddress().getLat());
			driverLocation.setLongitude(LocationManager.getAddress().getLng());
			
			// A zero coordinate is treated as unknown and shows "距离未知".
			if (order.passengerLatitude > 0 && order.passengerLongitude > 0) {

				Location passengerLocation = new Location("passenger");
				passengerLocation.setLatitude(order.passengerLatitude);
				passengerLocation.setLongitude(order.passengerLongitude);
				double distance = Util.getDistance(driverLocation, passengerLocation);

			// The distance is treated as metres. Over 100 km it shows unknown. Above 150 m it
			// shows kilometres, e.g. 2345 gives 2.345 rounded to one place by Util.round.
			// Otherwise it shows "0.1公里内".
			if (distance > 100 * 1000) {
				tx_distance.setText("距离未知");
			} else if (distance > 150) {
				tx_distance.setText(String.format("距您%.1f公里",
						Util.round(distance / 1000, 1)));
			} else {
				tx_distance.setText("0.1公里内");
			}
			} else {
				tx_distance.setText("距离未知");
			}
		}
		return Util.convertViewToBitmap(v);
	}

}
