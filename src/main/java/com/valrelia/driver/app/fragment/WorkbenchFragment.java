/*
 * Drives the shuttle driver's workbench: driver, car, statistics, the current route and a
 * start-work button. Two route values are kept apart: mRoute is the route shown and offered for
 * check-in, and CustomerManager's route is the one the driver is checked in on. onResume picks
 * mRoute from a route just chosen elsewhere, then the cached checked-in route, and falls back to
 * asking the server. reqWorkInfo runs from initView and from the title's right button, and caches
 * the driver, car and checked-in route for other screens. showCheckinRoute derives isStartWork
 * from the cached route and sets the button. The button either checks in mRoute and then opens the
 * main activity, or opens that activity directly when work has already started.
 */
package com.valrelia.driver.app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.shuttle.ChoiseStationActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverCar;
import com.valrelia.driver.app.beans.shuttlebus.DriverStatistic;
import com.valrelia.driver.app.beans.shuttlebus.Route;
import com.valrelia.driver.app.beans.shuttlebus.WorkInfo;
import com.valrelia.driver.app.beans.shuttlebus.array.RouteList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.fragment.base.BaseFragment;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.receiver.push.PushHelper;
import com.valrelia.driver.app.utils.ImageLoaderUtil;
import com.valrelia.driver.app.utils.ImageLoaderUtilListener;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.Util;
import com.valrelia.driver.app.view.NetErrorTopView;
import com.valrelia.driver.app.view.RoundImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class WorkbenchFragment extends BaseFragment implements View.OnClickListener{

	private View mView;
	Button btn_work;
	LinearLayout btn_work_routes;
	/**
	 * Set only by showCheckinRoute, and true exactly when CustomerManager holds a route with a
	 * non-empty id; it blocks route switching and changes what the start button does.
	 */
	boolean isStartWork;
	NetErrorTopView mNetErrorTopView;
	/**
	 * The route shown on screen; it can differ from CustomerManager's route until reqCheckinRoute
	 * succeeds.
	 */
	Route mRoute;
	RouteList routeList;
	WorkInfo mWorkInfo;
	
	public RouteList getRouteList() {
		return routeList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setView(R.layout.fragment_workbench);
		return mView;
	}

	@Override
	protected void initView() {
		super.initView();
		setOnMenuClickListener(null);
		btn_work = (Button)findViewById(R.id.btn_workbench_start);
		btn_work.setOnClickListener(this);
		setTitle("工作台");
		btn_work_routes = (LinearLayout)findViewById(R.id.btn_work_routes);
		btn_work_routes.setOnClickListener(this);
		mNetErrorTopView	= (NetErrorTopView)findViewById(R.id.neterror_topview);
	    // The right button is looked up in the base-class root and is optional; when present it is
	    // made visible, and tapping it reloads the work info.
	    TextView tx_right = (TextView) mView.findViewById(R.id.fragment_right_button);
		if(tx_right != null){
			tx_right.setVisibility(View.VISIBLE);
			tx_right.setOnClickListener(this);
		}
		
		double distance = Util.getLongDistance(116.445725,40.014265,116.434355,40.011995);
		String longStr = distance + "";
		Logger.d("longStr = " + longStr);
		isTooFar();
		reqWorkInfo();
	}
	
	// Speed in km/h between two fixed sample points, checked against 150
	public static boolean isTooFar() {
		long gpsTime = parseTime("2015-06-03 09:18:12");
		long networkTime = parseTime("2015-06-03 09:18:02");
		long timeinterval = gpsTime - networkTime;
		// The two sample times are 10000 ms apart, giving abstime = 10.0 seconds.
		float abstime = Math.abs(timeinterval) / 1000.0f;
		double dis = Util.getLongDistance(116.445725,40.014265,116.434355,40.011995);
		double speed = dis / abstime;
		// 3.6 is the factor from metres per second to kilometres per hour, so the 150 threshold is
		// compared in km/h.
		double speedu = speed * 3.6;
		return speedu > 150;
	}
	
	private static final SimpleDateFormat YMD_HMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Returns epoch milliseconds parsed in the device's default time zone; text that does not
	 * match the pattern yields the current time instead of 0.
	 */
	public static long parseTime(String timeStr) {
		long creationTime = 0;
		try {
			creationTime = YMD_HMS.parse(timeStr).getTime();
		} catch (ParseException e) {
			creationTime = System.currentTimeMillis();
		}
		return creationTime;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A route just picked in the selection screen takes priority and is consumed: it is
		// cleared so a later resume does not reapply it, and it only becomes mRoute, without a
		// check-in.
		Route tempRoute = CustomerManager.instance().getSelectRoute();
		if(tempRoute != null && tempRoute.id != null){
			mRoute = tempRoute;
			CustomerManager.instance().setSelectRoute(null);
			showRoute();
		}else{
			tempRoute = CustomerManager.instance().getRoute();
			if(tempRoute != null && tempRoute.id != null){
				mRoute = tempRoute;
				showRoute();
			}else{
				// With neither a picked nor a cached route, the server is asked, and its callback
				// redraws the route and the button.
				reqGetWorkRoute();
			}
		}
		// The button is set here from the current state, and again by the request callbacks once
		// their answers arrive.
		showCheckinRoute();
		
		// Both push tokens are uploaded on every resume, not only on the first.
		PushHelper.instance().uploadNewPushToken();
		PushHelper.instance().uploadGeTuiToken();
		
		updateNetStatus();
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_right_button:{
			reqWorkInfo();
		}
		    break;
		case R.id.btn_work_routes:
			// Route changes are refused while working; otherwise the station chooser opens with
			// action "driver" and routeList in the bundle under "routelist".
			if(isStartWork){
				AppInfo.showToast(getActivity(), "工作中不能切换线路");
				return;
			}
			Intent intent = new Intent(getActivity(),ChoiseStationActivity.class);
			intent.setAction("driver");
			Bundle bd = new Bundle();
			bd.putSerializable("routelist", routeList);
			intent.putExtras(bd);
			startActivity(intent);
			break;
		case R.id.btn_workbench_start: {
			// When already working, the button only opens the main page; otherwise parameters are
			// queried and mRoute is checked in, and the main page opens only after check-in
			// succeeds.
			if (isStartWork) {
				jumpPage(ShuttleBusDriverMainActivity.class);
				return;
			}
			ShuttleOrderManager.instance().reqQueryParameter();
			// reqCheckinRoute does nothing when mRoute or its id is null.
			reqCheckinRoute();
		}
			break;
		default:
		}
	}
	

	/**
	 * In the response, workRoute outranks preferredRoute: a workRoute is stored in CustomerManager
	 * as the checked-in route and triggers a parameter query, while a preferredRoute is only
	 * displayed. Driver and car are cached for other screens, such as the personal-information
	 * page. A null response changes nothing but still refreshes the button.
	 */
	private void reqWorkInfo(){
		showWaiting("");
		ApiObjectRequest<WorkInfo> apiObjectRequest = RequestFactory.route.creatGetWorkInfoRequest();
		apiObjectRequest.setListener(new ApiRequest.ApiRequestListener<WorkInfo>() {
			@Override
			public void onRequestSuccess(WorkInfo response) {
				hideWaiting();
				mWorkInfo  = response;
				if(mWorkInfo != null){
					
					if(mWorkInfo.workRoute != null && mWorkInfo.workRoute.id != null){
						CustomerManager.instance().setRoute(mWorkInfo.workRoute);
						mRoute = mWorkInfo.workRoute;
						showRoute();
						Logger.d("queryParameter startwork");
						ShuttleOrderManager.instance().reqQueryParameter();
					}else if(mWorkInfo.preferredRoute != null && mWorkInfo.preferredRoute.id != null){
						mRoute = mWorkInfo.preferredRoute;
						showRoute();
					}
					
					if(mWorkInfo.driver != null){
						CustomerManager.instance().setShuttleBusDriver(mWorkInfo.driver);
						showDriverInfo(mWorkInfo.driver);
					}
					if(mWorkInfo.car != null){
						CustomerManager.instance().setShuttlebusDriverCar(mWorkInfo.car);
						showCarInfo(mWorkInfo.car);
					}
					if(mWorkInfo.statistic != null){
						showStatistic(mWorkInfo.statistic);
					}
				}
				showCheckinRoute();
			}		
			@Override
			public void onRequestError(EDJError error) {
				hideWaiting();
				showEDJErro(error);
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiObjectRequest);
		// This runs right after queuing, not after the answer, so the banner reflects connectivity
		// at request time.
		updateNetStatus();
	}
	
	/**
	 * The response is stored in CustomerManager even when it is null, but mRoute is replaced only
	 * by a route with an id; errors are ignored and the screen keeps its state.
	 */
	private void reqGetWorkRoute(){
		ApiObjectRequest<Route> apiObjectRequest = RequestFactory.route.creatGetWorkRouteRequest();
		apiObjectRequest.setListener(new ApiRequest.ApiRequestListener<Route>() {
			@Override
			public void onRequestSuccess(Route response) {
				CustomerManager.instance().setRoute(response);
				if(response != null && response.id != null){
					mRoute = response;
				}
				showRoute();
				showCheckinRoute();
			}
			
			@Override
			public void onRequestError(EDJError error) {
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiObjectRequest);
	}
	
	private void reqStatistic() {
		ApiObjectRequest<DriverStatistic> apiObjectRequest = RequestFactory.comment.creatGetDriverStatistic();
		apiObjectRequest.setListener(new ApiRequest.ApiRequestListener<DriverStatistic>() {
			@Override
			public void onRequestSuccess(DriverStatistic response) {
				showStatistic(response);
			}
			@Override
			public void onRequestError(EDJError error) {
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiObjectRequest);
	}
		
	private void reqCheckinRoute(){
		if(mRoute != null && mRoute.id != null){
			showWaiting();
			ApiJsonRequest apiRequest = RequestFactory.route.creatCheckinRouteRequest(mRoute.id);
			apiRequest.setListener(new ApiRequest.ApiRequestListener() {
				@Override
				public void onRequestSuccess(Object response) {
					// Recording mRoute as the checked-in route is what makes showCheckinRoute
					// switch to the working state.
					CustomerManager.instance().setRoute(mRoute);
					showCheckinRoute();
					hideWaiting();
					jumpPage(ShuttleBusDriverMainActivity.class);
				}
				@Override
				public void onRequestError(EDJError error) {
					hideWaiting();
					showEDJErro(error);					
				}
			});
			AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
		}
	}
		
	public void showRoute(){
		TextView tx_start = (TextView)findViewById(R.id.drive_route_start);
		TextView tx_end = (TextView)findViewById(R.id.drive_route_end);
		TextView tx_count = (TextView)findViewById(R.id.drive_route_count);
		
		// With no route, both station names are blank and the driver count shows "0".
		if(mRoute == null){
			tx_start.setText("");
			tx_end.setText("");
			tx_count.setText("0");
		}else{
			tx_start.setText(mRoute.bstationName);
			tx_end.setText(mRoute.estationName);
			tx_count.setText(String.valueOf(mRoute.driverCount));
		}
	}
	
	public void showDriverInfo(Driver driver){
		TextView tx_name = (TextView)findViewById(R.id.tx_workbench_name);
		TextView tx_status = (TextView)findViewById(R.id.tx_workbench_status);
		
		tx_name.setText(driver.name);
		// Only the values 0, 1 and 2 have labels; any other value leaves the status text as it
		// was.
		switch (driver.statue) {
		case 0: {
			tx_status.setText("（状态：正常）");
		}
			break;
		case 1: {
			tx_status.setText("（状态：禁用）");
		}
			break;
		case 2: {
			tx_status.setText("（状态：限制）");
		}
			break;
		}
	}
	
	public void showCarInfo(DriverCar driverCar){
		TextView tx_cartype = (TextView)findViewById(R.id.tx_workbench_cartype);
		TextView tx_carBrand = (TextView)findViewById(R.id.tx_workbench_carbum);
		TextView tx_carSeats	= (TextView)findViewById(R.id.tx_workbench_carseats);
		
		tx_cartype.setText(driverCar.brandName + "-" + driverCar.modelName);
		tx_carBrand.setText(driverCar.plateNumber);
		tx_carSeats.setText(driverCar.seatNumber + "座");
		
		final RoundImageView img_car = (RoundImageView)findViewById(R.id.workbench_carpic);
		// The white car drawable serves as the background while the picture loads, and stays
		// visible if the load fails.
		img_car.setBackgroundResource(R.drawable.imgcar_white);
		String carUrl = driverCar.carPicture + "_sbox";
		Logger.d("carUrl = " + carUrl);
		ImageLoaderUtil.getImageLoader().loadImage(carUrl, new ImageLoaderUtilListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}					
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				img_car.setImageBitmap(loadedImage);
			}
		});
	}
	
	private void showStatistic(DriverStatistic statisticInfo) {
		TextView tx_order = (TextView)findViewById(R.id.workbench_ordercount);
		TextView tx_star	= (TextView)findViewById(R.id.workbench_star);
		
		tx_order.setText(String.valueOf(statisticInfo.totalOrder));
		
		// The pattern keeps one rounded fractional digit and does not force an integer digit, so
		// 4.56 shows as "4.6" and 0.5 as ".5".
		DecimalFormat decimalFormat=new DecimalFormat(".0");
		String star = decimalFormat.format(statisticInfo.driverStar);
		tx_star.setText(star);
	}
	
	private void reqCheckOutRoute(){
		showWaiting();
		ApiJsonRequest apiRequest = RequestFactory.route.creatCheckoutRouteRequest(CustomerManager.instance().getRoute().id);
		apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
			@Override
			public void onRequestSuccess(JSONObject response) {
				hideWaiting();
				CustomerManager.instance().setRoute(null);
				showCheckinRoute();
			}
			@Override
			public void onRequestError(EDJError error) {
				hideWaiting();
				showEDJErro(error);					
			}
		});
		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
	}

	
	/**
	 * Not working: the button shows the start label on green and is enabled only when mRoute is
	 * non-null. Working: it shows the enter-work label on orange and is always enabled.
	 */
	private void showCheckinRoute(){
		if(CustomerManager.instance().getRoute() == null || TextUtils.isEmpty(CustomerManager.instance().getRoute().id)){
			isStartWork = false;
			btn_work.setText("开始工作");
			btn_work.setBackgroundResource(R.drawable.btn_green);	
			if(mRoute == null){
				btn_work.setEnabled(false);
			}else{
				btn_work.setEnabled(true);
			}
		}else{
			isStartWork = true;
			btn_work.setText("进入工作页面");
			btn_work.setBackgroundResource(R.drawable.btn_orange);
			btn_work.setEnabled(true);
		}
	}
	
	private void updateNetStatus() {
		// The error banner shows only while the device reports no network connection.
		if (Util.isNetworkConnected(getActivity())) {
			mNetErrorTopView.setVisibility(View.GONE);
		} else {
			mNetErrorTopView.setVisibility(View.VISIBLE);
		}
	}
	
	
}
