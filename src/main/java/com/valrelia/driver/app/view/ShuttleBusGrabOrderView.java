/*
 * Fills one dispatch card with the passenger's name, the distance from the driver, the pickup
 * landmark and address, and a grab-order button label counting up from a base of 60. The distance
 * compares the passenger's coordinates with the address held by LocationManager, and falls back to
 * a text label when either side is unknown.
 */
package com.valrelia.driver.app.view;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.utils.Util;

public class ShuttleBusGrabOrderView extends LinearLayout {
	public ShuttleBusGrabOrderView(Context context) {
		this(context, null);
	}

	public ShuttleBusGrabOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_dispatchorder, this);
	}

	public void showDispatchOrder(CurrentDispatchOrder order) {
		TextView tx_name = (TextView) findViewById(R.id.tx_name);
		if (!TextUtils.isEmpty(order.passengerName)) {
			tx_name.setText(order.passengerName);
		} else {
			String phone = order.passengerPhone;
			if (phone.length() >= 11) {
				phone = phone.substring(8, 11);
			}
			tx_name.setText("乘客" + phone);
		}
		MTextView tx_distance = (MTextView) findViewById(R.id.tx_distance);
		tx_distance.setTextColor(getResources().getColor(R.color.white));
		// If a coordinate is negative or no driver address exists, the distance text keeps its old
		// value and is only recoloured. A coordinate of exactly zero passes this check but fails
		// the next one, which shows "距离未知".
		if (order.passengerLongitude >= 0.0 && order.passengerLatitude >= 0.0
				&& LocationManager.getAddress() != null) {

			Location mDriverLocation = new Location("driver");
			mDriverLocation.setLatitude(LocationManager.getAddress().getLat());
			mDriverLocation.setLongitude(LocationManager.getAddress().getLng());
			if (order.passengerLatitude > 0 && order.passengerLongitude > 0) {
				Location mPassengerLocation = new Location("passenger");
				mPassengerLocation.setLatitude(order.passengerLatitude);
				mPassengerLocation.setLongitude(order.passengerLongitude);
				double distance = Util.getDistance(mDriverLocation,
						mPassengerLocation);
				// Distances are in metres, as the division by 1000 into kilometres shows. Values
				// above 100 km count as unknown, and values from 150 m up are shown in kilometres
				// with one decimal.
				if (distance > 100000) {
					tx_distance.setMText("距离未知");
				} else if (distance > 150) {// 移动位置留点误差，设置小于150米时只显示为0.1公里内
					tx_distance.setMText(String.format("距您%.1f公里",
							Util.round(distance / 1000.0, 1)));
				} else {
					tx_distance.setMText("0.1公里内");
				}
			} else {
				tx_distance.setMText("距离未知");
			}
		}

		TextView tx_address = (TextView) findViewById(R.id.tx_paddress);
		tx_address.setText(order.passengerLandmark);

		MTextView tx_detail_address = (MTextView) findViewById(R.id.tx_detail_address);
		tx_detail_address.setTextColor(getResources().getColor(R.color.white));
		tx_detail_address.setMText(order.passengerAddress);

		// The label shows 60 minus acceptLeftTime, so a value of 15 reads "抢单（45)".
		int timeCount = 60 - order.acceptLeftTime;
		TextView tx_accept = (TextView) findViewById(R.id.btn_accept);

		tx_accept.setText("抢单（" + String.valueOf(timeCount) + ")");
	}

	private void setNameTx(String nameStr) {
		TextView tx_name = (TextView) findViewById(R.id.tx_name);
		tx_name.setText(nameStr);
	}

	/**
	 * Puts an empty-seat label with the seat number into the name field, sets the green background
	 * and hides the status badge.
	 */
	public void showSeat(int seat) {
		setNameTx("\n空座\n" + seat);

		View backgoudcolor = findViewById(R.id.backgoudcolor);
		TextView tx_status = (TextView) findViewById(R.id.tx_status);
		backgoudcolor.setBackgroundResource(R.drawable.seat_green);
		tx_status.setVisibility(View.GONE);
	}
}
