/*
 * Shows the summary of a finished ride from the DriverOrder passed in the "driverOrder" extra, and
 * closes when the confirm button is tapped. initView reads the order and fills the name, time,
 * addresses, distance and amount; onClick finishes the activity for btn_ensure.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.beans.shuttlebus.DriverOrder;

public class DriverOrderFinishActivity extends BaseActivity implements View.OnClickListener{
	   TextView tx_finish_name;
	   TextView tx_finish_time;
	   TextView tx_finish_start;
	   TextView tx_finish_end;
	   TextView tx_finish_distance;
	   TextView tx_finish_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_driverorderfinish);
		getTextTitle().setText("乘客已到达");
	}
	
	@Override
	protected void initView() {
		super.initView();
		Button btn_ensure = (Button)findViewById(R.id.btn_ensure);
		
		btn_ensure.setOnClickListener(this);
		
		tx_finish_name = (TextView)findViewById(R.id.tx_finish_name);
		tx_finish_time = (TextView)findViewById(R.id.tx_finish_time);
		tx_finish_start = (TextView)findViewById(R.id.tx_finish_start);
		tx_finish_end = (TextView)findViewById(R.id.tx_finish_end);
		tx_finish_distance = (TextView)findViewById(R.id.tx_finish_distance);
		tx_finish_money = (TextView)findViewById(R.id.tx_finish_money);
		
		// The extra is required; its fields are read without a null check.
		DriverOrder order = (DriverOrder)getIntent().getSerializableExtra("driverOrder");
		if(!TextUtils.isEmpty(order.passengerName)){
			tx_finish_name.setText(order.passengerName);
		}else{
			// The fallback label is "乘客" plus the last three digits when the phone has at least 11
			// characters, and the whole number otherwise.
			String phone = order.passengerPhone;
			if(phone.length() >= 11){
				phone = phone.substring(8,11);
			}
			tx_finish_name.setText("乘客" + phone);
 		}
		
		
		tx_finish_time.setText(order.arrivedTime);
		tx_finish_start.setText(order.aboardAddress);
		tx_finish_end.setText(order.arrivedAddress);
		// Distances under 0.5 show "<1公里"; others are rounded half to even, so 4.5 shows "4公里" and
		// 5.5 shows "6公里".
		if(order.ridingDistance < 0.5){
			tx_finish_distance.setText("<1公里");
		}
		else{
			tx_finish_distance.setText(String.valueOf((int)Math.rint(order.ridingDistance)) + "公里");
		}
		// The amount uses the same rounding followed by "元", for example 18.6 shows "19元".
		tx_finish_money.setText(String.valueOf((int)Math.rint(order.actualAmount)) + "元");
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the confirm button is handled; it closes the screen.
		case R.id.btn_ensure:
			finish();
			break;
		default: 
			break;
		}
	}

}
