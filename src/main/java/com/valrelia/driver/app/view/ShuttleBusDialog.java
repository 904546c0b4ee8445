/*
 * Shows one shuttle passenger's name and either the waiting time or the boarded state. Once the
 * passenger has boarded, it also offers up to three fare choices, and the tapped value lands in
 * the public mSelectPrice. The constructor displays the dialog and styles the low fare as chosen.
 * updateWithOrderAndRoute fills the dialog from an order and its route, and onClick handles both
 * the fare taps and the close button. The left and right buttons appear only after a caller
 * attaches a listener to them.
 */
package com.valrelia.driver.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;
import com.valrelia.driver.app.beans.shuttlebus.Route;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.utils.TimeUtil;

import java.util.Date;

public class ShuttleBusDialog extends Dialog implements View.OnClickListener {

	private DriverCurrentOrder currentOrder;
	private Route mRoute;
	final Context context;
	public TextView tx_name, tx_time;
	LinearLayout layout_price;
	TextView tx_lowPrice, tx_middlePrice, tx_highPrice;
	/**
	 * The fare picked by the last selection, copied from the route. Each update resets it to 0.0,
	 * and it stays 0.0 until a fare is selected.
	 */
	public double mSelectPrice;

	public TextView job, address_home, address_company, price;
	public ImageView img;

	public Button btn_left, btn_right;

	/**
	 * The price row starts hidden, and only updateWithOrderAndRoute can show it.
	 */
	public ShuttleBusDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		show();
		setCancelable(true);
		Window dialogWindow = getWindow();
		dialogWindow.setContentView(R.layout.dialog_shuttlebus);
		tx_name = (TextView) findViewById(R.id.tx_name);
		tx_time = (TextView) findViewById(R.id.tx_wait_time);
		findViewById(R.id.btn_close).setOnClickListener(this);
		layout_price = (LinearLayout) findViewById(R.id.layout_price);
		layout_price.setVisibility(View.GONE);

		tx_lowPrice = (TextView) findViewById(R.id.tx_lowprice);
		tx_lowPrice.setBackgroundResource(R.drawable.btn_green_frame);
		tx_lowPrice.setTextColor(getContext().getResources().getColor(
				R.color.white));
		tx_lowPrice.setOnClickListener(this);
		tx_middlePrice = (TextView) findViewById(R.id.tx_middleprice);
		tx_middlePrice.setBackgroundResource(R.drawable.btn_gray_frame);
		tx_middlePrice.setOnClickListener(this);
		tx_highPrice = (TextView) findViewById(R.id.tx_highprice);
		tx_highPrice.setBackgroundResource(R.drawable.btn_gray_frame);
		tx_highPrice.setOnClickListener(this);
	}

	/**
	 * Must be called before any fare tap, because onClick reads the amounts from mRoute. Labels
	 * round each amount with Math.rint, which rounds halves to even, so 2.5 shows "2" and 3.5
	 * shows "4". mSelectPrice keeps the unrounded value.
	 */
	public void updateWithOrderAndRoute(DriverCurrentOrder order, Route route) {
		this.currentOrder = order;
		mRoute = route;
		mSelectPrice = 0.0;
		if (!TextUtils.isEmpty(order.passengerName)) {
			tx_name.setText(order.passengerName);
		} else {
			String phone = order.passengerPhone;
			if (phone.length() >= 11) {
				phone = phone.substring(8, 11);
			}
			tx_name.setText("乘客" + phone);
		}

		Long dateTime = TimeUtil.getTime(TimeUtil.sDateFormat,
				order.acceptedTime);
		tx_lowPrice.setText("" + (int) Math.rint(route.lowestAmount));
		tx_middlePrice.setText("" + (int) Math.rint(route.middleAmount));
		tx_highPrice.setText("" + (int) Math.rint(route.highestAmount));
		Date now = new Date();
		long timeLong = (now.getTime() - dateTime) / (1000 * 60);
		// Only a boarded passenger is offered fares, and only when the lowest amount is above
		// zero. Middle and high are hidden first, then each comes back only if its own amount is
		// above zero. For amounts 10, 0 and 15, the low and high choices show with low selected.
		if (order.status == ShuttleOrderManager.PASSENGER_CONFIRM_GETON) {
			tx_time.setText("状态:已上车");
			layout_price.setVisibility(View.GONE);
			if (route.lowestAmount > 0) {
				// Selects low as a tap on it does, so an earlier highlight does not stay.
				onClick(tx_lowPrice);
				layout_price.setVisibility(View.VISIBLE);
				tx_middlePrice.setVisibility(View.GONE);
				tx_highPrice.setVisibility(View.GONE);
				if (route.middleAmount > 0) {
					tx_middlePrice.setVisibility(View.VISIBLE);
				}
				if (route.highestAmount > 0) {
					tx_highPrice.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Shows the waiting minutes since acceptance, truncated. The price row stays hidden
			// and mSelectPrice stays 0.0.
			tx_time.setText("状态:等待" + String.valueOf(timeLong) + "分钟");
			layout_price.setVisibility(View.GONE);
		}
	}

	/**
	 * Each fare case restyles all three labels so the tapped one is green with white text, then
	 * copies that fare into mSelectPrice.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_lowprice:
			tx_lowPrice.setBackgroundResource(R.drawable.btn_green_frame);
			tx_middlePrice.setBackgroundResource(R.drawable.btn_gray_frame);
			tx_highPrice.setBackgroundResource(R.drawable.btn_gray_frame);
			tx_lowPrice.setTextColor(getContext().getResources().getColor(
					R.color.white));
			tx_middlePrice.setTextColor(getContext().getResources().getColor(
					R.color.c666));
			tx_highPrice.setTextColor(getContext().getResources().getColor(
					R.color.c666));
			mSelectPrice = mRoute.lowestAmount;
			break;
		case R.id.tx_middleprice:
			tx_lowPrice.setBackgroundResource(R.drawable.btn_gray_frame);
			tx_middlePrice.setBackgroundResource(R.drawable.btn_green_frame);
			tx_highPrice.setBackgroundResource(R.drawable.btn_gray_frame);
			tx_lowPrice.setTextColor(getContext().getResources().getColor(
					R.color.c666));
			tx_middlePrice.setTextColor(getContext().getResources().getColor(
					R.color.white));
			tx_highPrice.setTextColor(getContext().getResources().getColor(
					R.color.c666));
			mSelectPrice = mRoute.middleAmount;
			break;
		case R.id.tx_highprice:
			tx_lowPrice.setBackgroundResource(R.drawable.btn_gray_frame);
			tx_middlePrice.setBackgroundResource(R.drawable.btn_gray_frame);
			tx_highPrice.setBackgroundResource(R.drawable.btn_green_frame);
			tx_lowPrice.setTextColor(getContext().getResources().getColor(
					R.color.c666));
			tx_middlePrice.setTextColor(getContext().getResources().getColor(
					R.color.c666));
			tx_highPrice.setTextColor(getContext().getResources().getColor(
					R.color.white));
			mSelectPrice = mRoute.highestAmount;
			break;
		case R.id.btn_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Reveals the confirm-arrived button and its divider, then binds the listener. Nothing here
	 * dismisses the dialog, so the listener must do that if needed.
	 */
	public void setLeftClickListener(View.OnClickListener listener) {
		findViewById(R.id.btn_confirmarrived).setVisibility(View.VISIBLE);
		findViewById(R.id.linel).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_confirmarrived).setOnClickListener(listener);
	}

	public void setRightClickListener(View.OnClickListener listener) {
		findViewById(R.id.call_passenger).setVisibility(View.VISIBLE);
		findViewById(R.id.call_passenger).setOnClickListener(listener);
	}
}
