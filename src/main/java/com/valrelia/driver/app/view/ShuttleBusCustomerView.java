/*
 * Draws one seat tile of the shuttle bus: either an empty seat through showSeat, or a passenger
 * through showOrder, where the background and badge follow the order status. Both methods write
 * into the children of the inflated view_shuttlebuscustomer, so a tile can switch between the two
 * by calling the other method.
 */
package com.valrelia.driver.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.utils.TimeUtil;

import java.util.Date;

public class ShuttleBusCustomerView extends RelativeLayout {
	public ShuttleBusCustomerView(Context context) {
		this(context, null);
	}

	public ShuttleBusCustomerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_shuttlebuscustomer,
				this);
	}

	/**
	 * Without a passenger name, the label is "乘客" plus characters 9 to 11 of the phone value. A
	 * phone value shorter than 11 characters is used whole.
	 */
	public void showOrder(DriverCurrentOrder order) {
		if (!TextUtils.isEmpty(order.passengerName)) {
			setNameTx(order.passengerName);
		} else {
			String phone = order.passengerPhone;
			if (phone.length() >= 11) {
				phone = phone.substring(8, 11);
			}
			setNameTx("乘客" + phone);
		}
		View backgoudcolor = findViewById(R.id.backgoudcolor);

		TextView tx_status = (TextView) findViewById(R.id.tx_status);
		switch (order.status) {
		case 0:
			backgoudcolor.setBackgroundResource(R.drawable.seat_green);
			tx_status.setVisibility(View.GONE);
			break;
		case ShuttleOrderManager.WAIT_PASSENGER_GETON:
			backgoudcolor.setBackgroundResource(R.drawable.seat_orange);
			tx_status.setVisibility(View.VISIBLE);
			tx_status.setBackgroundResource(R.drawable.status_orange);
			Long dateTime = TimeUtil.getTime(TimeUtil.sDateFormat,
					order.acceptedTime);
			Date now = new Date();
			// Whole minutes since the order was accepted, truncated by long division: 150,000 ms
			// elapsed shows "2分钟".
			long timeLong = (now.getTime() - dateTime) / (1000 * 60);
			tx_status.setText(String.valueOf(timeLong) + "分钟");
			break;
		case ShuttleOrderManager.PASSENGER_CONFIRM_GETON:
			backgoudcolor.setBackgroundResource(R.drawable.seat_blue);
			tx_status.setVisibility(View.VISIBLE);
			tx_status.setBackgroundResource(R.drawable.status_blue);
			tx_status.setText("已上车");
			break;
		// Any other status leaves the background and badge as an earlier call set them.
		default:
			break;
		}
	}
	private void setNameTx(String nameStr){
		TextView tx_name = (TextView) findViewById(R.id.tx_name);
		tx_name.setText(nameStr);
	}
	public void showSeat(int seat){
		setNameTx("\n空座\n" + seat);
		
		View backgoudcolor = findViewById(R.id.backgoudcolor);
		TextView tx_status = (TextView) findViewById(R.id.tx_status);
		backgoudcolor.setBackgroundResource(R.drawable.seat_green);
		tx_status.setVisibility(View.GONE);
	}
}
