/*
 * Shows the driver's account balance and a paged list of monthly income summaries, and opens a
 * detail screen for the month in a tapped row. onCreate fetches the balance once through
 * reqGetMyWallet, while initView builds the list and loads the first page through
 * refreshDriverOrder. Pull-to-refresh empties the shared list and resets startDriverIndex to 0;
 * load-more requests the next page from the current startDriverIndex. Each successful page is
 * appended to mDriverMothFiniaceList, which the adapter holds by reference, and startDriverIndex
 * advances by the number of rows received.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.CustomerAppProxy;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.beans.Account;
import com.valrelia.driver.app.beans.shuttlebus.DriverMonthFinance;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiArrayRequest;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.view.PincheListView;

import java.util.ArrayList;
import java.util.List;

public class DriverIncomInfoActivity extends BaseActivity implements View.OnClickListener{
      /**
       * Backing list shared with the adapter through setList_order; the click handler and the
       * empty-page check read it directly, so it must stay the same instance the adapter holds.
       */
      private List<DriverMonthFinance> mDriverMothFiniaceList;
      private DriverMonthFinanceListAdapter mDriverAdapter;
      private PincheListView mDriverMothFinaceListView;
      private LinearLayout mNoOrderPage;
     
      TextView mBalance;
      /**
       * Offset of the next page to request; after a refresh it equals the number of rows loaded so
       * far.
       */
      private int startDriverIndex = 0;
      /**
       * Rows asked for per request; a page shorter than this means there are no more pages, so the
       * load-more footer is removed.
       */
      private int pageSizeDriver = 10;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_drivercar_income);
		getTextTitle().setText("收入管理");
		findViewById(R.id.view_base_navbar_bottomline).setVisibility(View.GONE);
		findViewById(R.id.navi_bar).setBackgroundColor(getResources().getColor(R.color.blue));
		// The balance request runs on its own and does not wait for the list requests.
		reqGetMyWallet();
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		mDriverMothFinaceListView = (PincheListView) findViewById(R.id.list_drivercar_month_income);
		mDriverAdapter = new DriverMonthFinanceListAdapter<DriverMonthFinance>();
		mDriverMothFinaceListView.setAdapter(mDriverAdapter);
		
		mNoOrderPage =(LinearLayout) findViewById(R.id.ll_month_income_bg);
		
		mDriverMothFiniaceList = new ArrayList<DriverMonthFinance>();
		mDriverAdapter.setList_order(mDriverMothFiniaceList);
		mBalance = (TextView)findViewById(R.id.tx_drivercar_balance);
		mDriverMothFinaceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses id as the list index; the adapter's getItemId returns the position, so this
				// picks the element of the tapped row.
				DriverMonthFinance driverMonthFinance = mDriverMothFiniaceList.get((int)id);

				Bundle bundle = new Bundle();
				// Passes the month value under the key "driverMonthFinance";
				// DriverIncomeDetailActivity filters by date only when that value is six
				// characters long in yyyyMM form.
				bundle.putString("driverMonthFinance", driverMonthFinance.month);
				jumpPage(DriverIncomeDetailActivity.class, bundle);
			}

		});
		
		
		mDriverMothFinaceListView.setonRefreshListener(new PincheListView.OnRefreshListener() {
			@Override
			public void onRequestLatest() {
				refreshDriverOrder();
			}

			@Override
			public void onLoadMore() {
				reqQueryDriverMothFinance(startDriverIndex, pageSizeDriver);
			}
		});
		refreshDriverOrder();
	}
	
	/**
	 * Clears the rows and notifies the adapter before resetting the offset, so old rows are not
	 * shown while the first page loads.
	 */
	private void refreshDriverOrder() {
		mDriverMothFiniaceList.clear();
		mDriverAdapter.notifyDataSetChanged();
		startDriverIndex = 0;
		reqQueryDriverMothFinance(startDriverIndex, pageSizeDriver);
	}

	private void reqQueryDriverMothFinance(int startIndex, int pageSize) {
		// Hides the load-more footer while the request is in flight; the success path shows it
		// again only when a full page arrives.
		mDriverMothFinaceListView.removeFootView();
		ApiArrayRequest<DriverMonthFinance>  apiRequest = RequestFactory.finance.creatQueryDriverMonthFinanceRequest(startIndex,pageSize);
		
		apiRequest.setListener(new ApiRequest.ApiRequestListener<ArrayList<DriverMonthFinance>>() {
			@Override
			public void onRequestSuccess(ArrayList<DriverMonthFinance> response) {
				mDriverMothFinaceListView.onRefreshComplete();
				if (getActivity() != null
						&& getActivity() instanceof BaseActivity) {
					((BaseActivity) getActivity()).hideWaiting();
				}
				mDriverMothFinaceListView.finishFootView();
				mDriverMothFinaceListView.addFootView();
				// A null response leaves the list and the offset unchanged and removes the footer.
				// For example, with pageSizeDriver 10, a first page of 10 rows moves
				// startDriverIndex to 10 and keeps the footer; a next page of 4 rows moves it to
				// 14 and removes the footer.
				if (response != null) {
					notifyDriverOrder(response);
				}
				if (response != null) {
				startDriverIndex = startDriverIndex + response.size();
					
				}
				if (response == null
						|| response.size() < pageSizeDriver) {
					mDriverMothFinaceListView.removeFootView();
				}

				// When no rows exist after the response, the list is hidden and the placeholder
				// page is shown instead.
				if (mDriverMothFiniaceList.size() <= 0) {
					
					mDriverMothFinaceListView.setVisibility(View.GONE);
					mNoOrderPage.setVisibility(View.VISIBLE);
					
					
				}else{
					mNoOrderPage.setVisibility(View.GONE);
				}

				mDriverAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestError(EDJError error) {
				 ((BaseActivity) getActivity()).hideWaiting();
				mDriverMothFinaceListView.onRefreshComplete();
				mDriverMothFinaceListView.finishFootView();
			}
		});
		 ((BaseActivity) getActivity()).showWaiting();
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
	}

	private void notifyDriverOrder(List<DriverMonthFinance> incomelist) {
		mDriverMothFiniaceList.addAll(incomelist);
		mDriverAdapter.setList_order(mDriverMothFiniaceList);
		mDriverAdapter.notifyDataSetChanged();
		
	}
	
	
	/**
	 * Generic adapter whose getView casts each element to DriverMonthFinance, so it may only be
	 * given lists of that type.
	 */
	class DriverMonthFinanceListAdapter<T> extends BaseAdapter {
		private List<T> list_order = new ArrayList<T>();

		public List<T> getList_order() {
			return list_order;
		}

		public void setList_order(List<T> list_order) {
			this.list_order = list_order;
		}

		@Override
		public int getCount() {
			return list_order.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the element; rows are read from the backing list
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			T driverMonthFinance = list_order.get(position);

			Holder holder;

			// Reuses convertView when one is passed; only a fresh view is inflated and has its
			// TextViews cached in a Holder stored as the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_driver_month_finance_list, null);

				holder = new Holder();
				holder.tx_income = (TextView) convertView
						.findViewById(R.id.tx_month_finance_income);
				holder.tx_subsidy = (TextView) convertView
						.findViewById(R.id.tx_month_finance_subsidy);
				holder.tx_withdraw = (TextView) convertView
						.findViewById(R.id.tx_month_finance_withdraw);
				holder.tx_month = (TextView) convertView
						.findViewById(R.id.tx_month_finance_month);
				

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			DriverMonthFinance monthFinance = (DriverMonthFinance)driverMonthFinance;
			 
			 // Math.rint rounds to the nearest whole number with ties to even, so 12.5 shows 12
			 // and 13.5 shows 14; the int cast then drops the zero fraction.
			 holder.tx_income.setText(String.valueOf((int)Math.rint(monthFinance.totalIncome.doubleValue())));
			 holder.tx_subsidy.setText(String.valueOf((int)Math.rint(monthFinance.totalSubsidy.doubleValue())));
			 holder.tx_withdraw.setText(String.valueOf((int)Math.rint(monthFinance.totalWithdraw.doubleValue())));
			 
			 holder.tx_month.setText(String.valueOf(monthFinance.month));			
			
			return convertView;
		}

		class Holder {
			TextView tx_income;
			TextView tx_subsidy;
			TextView tx_withdraw;
			TextView tx_month;

		}
	}

	@Override
	public void onClick(View v) {
		// No case is handled, so clicks on any view are ignored.
		switch(v.getId()){
		default : 
			break;
		}
	}
	private void reqGetMyWallet() {
		ApiObjectRequest<Account> request = RequestFactory.finance.creatGetAccountRequest();
		request.setListener(new ApiRequest.ApiRequestListener<Account>() {
			@Override
			public void onRequestSuccess(Account response) {
				if (response != null) {
					// The int cast truncates toward zero, so a balance of 99.9 shows as 99.
					int balance = (int) response.balance;
					mBalance.setText(String.valueOf(balance));
				}
			}

			@Override
			public void onRequestError(EDJError error) {
			}

		});
		// This request is enqueued through CustomerAppProxy, while the list requests go through
		// AppProxyFactory.
		CustomerAppProxy.getProxy().getNetworkManager().enqueueRequest(request);

	}


}
