/*
 * Shows the bank, account holder and card number of the shuttle-bus driver taken from
 * CustomerManager; when no driver is available, the text views keep their layout contents. The
 * click handler does nothing.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.manager.CustomerManager;

public class DriverWithdrawActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_drivercar_withdraw);
		getTextTitle().setText("提现管理");
	}
	
	
	@Override
	protected void initView() {
		super.initView();
		Driver driver = CustomerManager.instance().getShuttleBusDriver();
		
		TextView bank = (TextView) findViewById(R.id.tx_withdraw_bank);
		TextView holder = (TextView) findViewById(R.id.tx_withdraw_holder);
		TextView cardno = (TextView) findViewById(R.id.tx_withdraw_cardno);
		
		// With no driver, the three views are left as inflated from the layout.
		if(driver != null){
			bank.setText(driver.bank);
			holder.setText(driver.holder);
			cardno.setText(driver.cardno);
		}
	}


	@Override
	public void onClick(View v) {
		
	}

}
