/*
 * Lists the online-paid trades of one month, ten per page, for the month string passed in by the
 * income screen. reqQueryTrade turns that yyyyMM extra into a begin date at the start of the month
 * and an end date at the start of the next month, then requests a page at startIndex.
 * Pull-to-refresh empties tradeArrayList and resets startIndex; load-more requests again from the
 * current startIndex. Results are appended to tradeArrayList, which the inner adapter reads
 * directly, and each row masks the passenger's phone number.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.beans.shuttlebus.DriverTradeList;
import com.valrelia.driver.app.beans.shuttlebus.ShuttleBusOrderStatus;
import com.valrelia.driver.app.beans.shuttlebus.Trade;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.TimeUtil;
import com.valrelia.driver.app.view.PincheListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DriverIncomeDetailActivity extends BaseActivity{

	private PincheListView mListView;
	private DriverTradeAdatpter driverTradeAdapter;
	private int startIndex = 0;
	private final int pageSize = 10;
	private boolean mIsLoadMore = true;
	private Boolean mIsFirst=true;
	/**
	 * Shared store read by the adapter; it grows with every page and is emptied only by
	 * pull-to-refresh.
	 */
	List<Trade> tradeArrayList = new ArrayList<Trade>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_driver_income_detail);

		setTopTopic("线上支付订单");
		
		// mListView and driverTradeAdapter are assigned in initView, so initView must have run
		// before this point.
		mListView.setAdapter(driverTradeAdapter);
		
		mListView.setOnItemClickListener(driverHistoryListener);
		// The footer stays hidden until the first response shows whether more pages exist.
		mListView.removeFootView();
		mListView.setonRefreshListener(new PincheListView.OnRefreshListener() {
			@Override
			public void onRequestLatest() {
				tradeArrayList.clear();
				driverTradeAdapter.notifyDataSetChanged();
				startIndex = 0;
				mIsLoadMore = true;
				reqQueryTrade();
			}

			@Override
			public void onLoadMore() {
				reqQueryTrade();
			}
		});

		reqQueryTrade();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		super.initView();
		mListView = (PincheListView) findViewById(R.id.list_order_bus);
		
		driverTradeAdapter = new DriverTradeAdatpter();
		
	}

	
	private void reqQueryTrade() {
		showWaiting();
		// Empty strings are sent as dates when the extra is missing or is not exactly six
		// characters long.
		String beginDate = "";
		String endDate = "";
		Intent intent = getIntent();
		if(intent != null){
			String mothString = intent.getStringExtra("driverMonthFinance");
			if(mothString != null && mothString.length() == 6){
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
				// Parses the month into the epoch milliseconds of its first moment; beginDate is
				// that instant formatted by TimeUtil.parsetDetailTime.
				long startDateTime = TimeUtil.getTime( formatter,mothString);
				beginDate = TimeUtil.parsetDetailTime(String.valueOf(startDateTime));
				// 31 days later always falls in the following month; trimmed to its first day below
				long endDateTime = (startDateTime/1000 + 2678400)*1000;
				endDate = TimeUtil.parsetDetailTime(String.valueOf(endDateTime));
				// The first seven characters are parsed back with the yyyy-MM pattern, so the end
				// date becomes the first moment of the following month.
				if(endDate.length() > 7){
					endDate = endDate.substring(0, 7);
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM");
					endDate = TimeUtil.parsetDetailTime(String.valueOf(TimeUtil.getTime( formatter1,endDate)));
				}
			}
		}
		
		
		// Each call asks for pageSize rows starting at startIndex within the begin and end dates.
		ApiObjectRequest<DriverTradeList> apiRequest = RequestFactory.finance.creatQueryTradeRequest(2,beginDate,endDate,startIndex,pageSize);
		apiRequest.setListener(new ApiRequest.ApiRequestListener<DriverTradeList>() {
			@Override
			public void onRequestSuccess(DriverTradeList response) {
				hideWaiting();
				tradeArrayList.addAll(response.tradeList);
				driverTradeAdapter.notifyDataSetChanged();
				// Advances by pageSize whatever the page length. For example, pages of 10 and then
				// 3 rows give startIndex 20, and the short page removes the footer, so no further
				// load is offered.
				startIndex = startIndex + pageSize;
				mListView.finishFootView();
				mListView.onRefreshComplete();
				if (pageSize > response.tradeList.size()) {
					mListView.removeFootView();
					
				} else {
					mListView.addFootView();
				}
				hideWaiting();
				mListView.onRefreshComplete();
				mListView.finishFootView();
				// The empty view appears only when no trades exist at all after the response.
				if (tradeArrayList.size() <= 0) {
					showEmptyView("暂无订单",R.drawable.order_icon);
				}
			}

			@Override
			public void onRequestError(EDJError error) {
				hideWaiting();

				mListView.onRefreshComplete();
				mListView.finishFootView();
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
	}
	
	
	private AdapterView.OnItemClickListener passengerHistoryListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			
		}

	};
	
	private AdapterView.OnItemClickListener driverHistoryListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			
		}

	};
	/**
	 * Reads tradeArrayList directly, so calling notifyDataSetChanged after addAll is enough to
	 * show new rows.
	 */
	private class DriverTradeAdatpter extends BaseAdapter {

		public int getCount() {
			return tradeArrayList.size();
		}

		public Object getItem(int position) {
			return tradeArrayList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// 优化listview
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_shuttlebus_customer_history, null);
				holder = new ViewHolder();
				holder.tx_name = (TextView) convertView.findViewById(R.id.tv_busorder_name);
				holder.tx_phone = (TextView) convertView.findViewById(R.id.tv_busorder_phone);
				holder.tx_distance_time = (TextView) convertView.findViewById(R.id.tv_busorder_distance_time);
				holder.tx_money = (TextView) convertView.findViewById(R.id.tv_busorder_money);
				holder.tx_status = (TextView) convertView.findViewById(R.id.tv_busorder_status);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Trade bean = tradeArrayList.get(position);
			
			String phone = bean.passengerPhone;
			// Masks the middle four digits of an 11-character number, so "12345678901" becomes
			// "123****8901"; shorter numbers are shown unmasked.
			if(phone.length() >= 11){
				phone = phone.substring(0, 3) + "****" + phone.substring(7,11);
			}
			holder.tx_phone.setText(phone);
			// Without a name the label is "乘客" plus the last three digits of an 11-character
			// number ("901" for the example above); shorter numbers are used whole.
			if(!TextUtils.isEmpty(bean.passengerName)){
				holder.tx_name.setText(bean.passengerName);
			}else{
				String phoneTail = bean.passengerPhone;
				if(phoneTail.length() >= 11){
					phoneTail = phoneTail.substring(8,11);
				}
				holder.tx_name.setText("乘客" + phoneTail);
 			}
			
			// Distances below 0.5 show "<1公里"; others are rounded with ties to even, so 2.5 gives
			// 2 and 3.5 gives 4, followed by the payment time.
			if(bean.ridingDistance < 0.5){
        		holder.tx_distance_time.setText("<1公里，" + bean.onlinePaidTime);
        	}else{
        		holder.tx_distance_time.setText((int)Math.rint(bean.ridingDistance) + "公里，" + bean.onlinePaidTime);
        	}
			
			// The money view is null-checked, so rows bind even when the layout lacks it.
			if (holder.tx_money != null){
			        holder.tx_money.setText(""+(int)Math.rint(bean.amount.doubleValue()));
			}
			
			// Every row gets the same status text, looked up from the PASSENGER_ONLINE_PAY
			// constant.
			holder.tx_status.setText(ShuttleBusOrderStatus.valueOf(ShuttleOrderManager.PASSENGER_ONLINE_PAY).getStatus());

			return convertView;
		}

	}
	
	/**
	 * Caches a row's five TextViews; it is stored as the convertView tag and fetched again when
	 * the view is reused.
	 */
	public static class ViewHolder{
    	public TextView tx_name;
    	public TextView tx_phone;
    	public TextView tx_distance_time;
    	public TextView tx_money;
    	public TextView tx_status;
    }
}
