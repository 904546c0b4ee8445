/*
 * Hosts a Baidu map inside an inflated layout and manages the overlays drawn on it: the user's
 * location, nearby drivers, nearby passengers, driver and passenger info pop-ups, current orders
 * and the current dispatch order. The view registers itself with LocationManager when built and
 * unregisters in onDestroy. Location fixes, failures and address changes arrive through those
 * callbacks and are passed on to the EDJMapViewListener set through setListener. The view type
 * chosen through setViewType first wipes every overlay and then decides which overlays come back
 * and whether the map takes input. The relocation request is tracked both in a field here and in
 * the static LocationManager.isRelocation, and both are reset after each fix or failure. The host
 * should forward onResume, onPause and onDestroy so that map refreshing and the location listener
 * follow its lifecycle.
 */
package com.valrelia.driver.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.Address;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.maps.CurrentPassengerOverlay;
import com.valrelia.driver.app.maps.CurrentPassengerOverlayListener;
import com.valrelia.driver.app.maps.DriverInfoOverlay;
import com.valrelia.driver.app.maps.DriverInfoOverlayListener;
import com.valrelia.driver.app.maps.DriverOverlay;
import com.valrelia.driver.app.maps.DriverOverlayListener;
import com.valrelia.driver.app.maps.NearbyPassengerInfoOverlay;
import com.valrelia.driver.app.maps.NearbyPassengerInfoOverlayListener;
import com.valrelia.driver.app.maps.NearbyPassengerOverlay;
import com.valrelia.driver.app.maps.NearbyPassengerOverlayListener;
import com.valrelia.driver.app.maps.PassengerOverlay;
import com.valrelia.driver.app.maps.UserLocationOverlay;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.MapViewUtils;
import com.valrelia.driver.app.utils.ProgressDialogUtil;
import com.valrelia.driver.app.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the single listener for its own overlays, map touches and location updates, and turns
 * most of those events into calls on the EDJMapViewListener.
 */
public class EDJMapView extends BaseView implements View.OnClickListener, DriverOverlayListener,
		LocationManager.LocationListener, MKMapTouchListener, DriverInfoOverlayListener, NearbyPassengerOverlayListener,
		NearbyPassengerInfoOverlayListener,CurrentPassengerOverlayListener {
	private OptimizeMapView mapView;
	private ProgressDialogUtil waitingDialog;
	private UserLocationOverlay locationOverlay;
	private DriverOverlay driverOverlay;
	private DriverInfoOverlay driverInfoOverlay;
	private CurrentPassengerOverlay currentPassengerOverlay;
	private NearbyPassengerOverlay nearbyPassengerOverlay;
	private NearbyPassengerInfoOverlay nearbyPassengerInfoOverlay;
	private PassengerOverlay passengerOverlay;
	private View btnRelocation;
	private View imgRelocation;
	private View pbRelocation;
	EDJMapViewListener listener;
	/**
	 * Held by setViewType, moveToPoint, moveToPointWithZoom and relocation so that a view-type
	 * switch, a camera move and a relocation request do not interleave; it is reentrant, so a
	 * nested call on the same thread does not block.
	 */
	private Lock updateLock = new ReentrantLock();
	/**
	 * Decides whether driver taps are forwarded, whether location fixes move the location marker,
	 * whether the waiting dialog can show and whether onFailed reports a nearby status.
	 */
	private int currentViewType = VIEW_TYPE_NEARYBY;
	/**
	 * Public flag that this class only resets, to false, when the relocation button is pressed.
	 */
	public boolean mapScrolled;
	/**
	 * True from a successful relocation() until the next fix or failure; while it is set,
	 * onGetLocation recentres the map on the fix.
	 */
	private boolean isRelocation = false;
	public static final int VIEW_TYPE_NEARYBY = 0;
	public static final int VIEW_TYPE_FIND_DRIVER = 1;
	public static final int VIEW_TYPE_CONNECT_DRIVER = 2;
	public static final int VIEW_TYPE_ORDER_PATH = 3;
	
	public static final int DEFAULT_ZOOM_LEVEL = 17;

	public EDJMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		 // Inflating with this as the root attaches the layout's children directly, so the
		 // findViewById calls below can find them.
		 LayoutInflater.from(getContext()).inflate(R.layout.view_edj_mapview, this);

		mapView = (OptimizeMapView) findViewById(R.id.map_view_base);
		// Lets taps on empty map area close any open pop-up through onMapClick.
		mapView.regMapTouchListner(this);
		btnRelocation = findViewById(R.id.btn_relocation);
		imgRelocation = findViewById(R.id.img_relocation);
		pbRelocation = findViewById(R.id.pb_relocation);
		btnRelocation.setOnClickListener(this);
		// Must be paired with removeLocationListener in onDestroy, or the view stays registered
		// after it is gone.
		LocationManager.addLocationListener(this);
		initMapViewSettings();
		// Shows the spinner instead of the relocation icon if LocationManager is already locating
		// when the view is built.
		updateLocationButtonState();
		// Clears the shared flag so that a fix arriving now is not handled as an answer to a
		// relocation request.
		LocationManager.isRelocation = false;
        
        // Both zoom buttons are handled in onClick by their ids.
        ImageView img_jia=(ImageView) findViewById(R.id.img_location_jia);
        img_jia.setOnClickListener(this);
        ImageView img_jian=(ImageView) findViewById(R.id.img_location_jian);
        img_jian.setOnClickListener(this);
        
	}
	public void onResume(){
		// Refreshing is allowed again before the map itself resumes; onPause does the reverse.
		mapView.setIsAllowRefresh(true);
		mapView.onResume();
	}
	public void onPause(){
		mapView.setIsAllowRefresh(false);
		mapView.onPause();
	}
	public void onDestroy(){
		LocationManager.removeLocationListener(this);
		if(mapView!=null){
			mapView.destroy();
		}
	}
	public MapView getMapView() {
		return mapView;
	}

	public void setViewType(int viewType) {
		try {
			updateLock.lock();
			setCurrentViewType(viewType);
		} finally {
			updateLock.unlock();
		}
	}

	/**
	 * Pans to the point while keeping the current zoom level; moveToPointWithZoom also resets the
	 * zoom.
	 */
	public void moveToPoint(LatLng point) {
		try {
			updateLock.lock();
			MapViewUtils.moveToPoint(mapView, point);
		} finally {
			updateLock.unlock();
		}
	}

	public void moveToPointWithZoom(LatLng point) {
		try {
			updateLock.lock();
			MapViewUtils.movePointToCenterAndZoomToDefault(mapView, point);
		} finally {
			updateLock.unlock();
		}

	}

	/**
	 * Without a network it reports nearby status -1 with no drivers and returns without starting
	 * location. Otherwise it raises both relocation flags so the next fix recentres the map, and
	 * then updates the button, which shows the spinner while LocationManager reports it is
	 * locating.
	 */
	public void relocation() {
		try {
			updateLock.lock();
			if (!Util.isNetworkConnected(EDJApp.getInstance())) {
				this.onNearby(-1, null);
				return;
			}
			isRelocation = true;
			LocationManager.isRelocation = true;
			LocationManager.startLocService();
			
			updateLocationButtonState();
		} finally {
			updateLock.unlock();
		}
	}

	public View getBtnRelocation() {
		return btnRelocation;
	}
	/**
	 * Reuses one info overlay and empties it first, so at most one driver pop-up is shown;
	 * addOverlay keeps it from being added to the map twice.
	 */
	public void showDriverInfoOverlay(Driver driverInfo){
		if (driverInfoOverlay == null) {
			driverInfoOverlay = new DriverInfoOverlay(mapView);
			driverInfoOverlay.setListener(this);
		} else {
			driverInfoOverlay.removeAll();
		}
		addOverlay(driverInfoOverlay);
		driverInfoOverlay.showDriverInfoPop(driverInfo);
		mapView.refresh();
	}
	/**
	 * Same reuse as showDriverInfoOverlay, but it shows the call variant of the pop-up.
	 */
	public void showDriverCallOverlay(Driver driver){
		if (driverInfoOverlay == null) {
			driverInfoOverlay = new DriverInfoOverlay(mapView);
			driverInfoOverlay.setListener(this);
		} else {
			driverInfoOverlay.removeAll();
		}
		addOverlay(driverInfoOverlay);
		driverInfoOverlay.showDriverInfoPopCall(driver);
		mapView.refresh();
	}
	/**
	 * Detaches the overlay but keeps the instance for the next show call, unlike the
	 * nearby-passenger pop-up, whose instance is dropped.
	 */
	public void hideDriverInfoOverlay(){
		if (driverInfoOverlay != null) {
			removeOverlay(driverInfoOverlay);
		}
	}
	public void showNearbyPassengerCallOverlay(NearbyPassenger passenger){
		if (nearbyPassengerInfoOverlay == null) {
			nearbyPassengerInfoOverlay = new NearbyPassengerInfoOverlay(mapView);
			nearbyPassengerInfoOverlay.setListener(this);
		} else {
			nearbyPassengerInfoOverlay.removeAll();
		}
		addOverlay(nearbyPassengerInfoOverlay);
		nearbyPassengerInfoOverlay.showNearybyPassengerInfoPopCall(passenger);
		mapView.refresh();
	}
	/**
	 * Empties, detaches and drops the overlay, so the next show call builds a new one.
	 */
	public void hideNearbyPassengerInfoOverlay(){
		if (nearbyPassengerInfoOverlay != null) {
			if(nearbyPassengerInfoOverlay.size() > 0){
				nearbyPassengerInfoOverlay.removeAll();
			}
			removeOverlay(nearbyPassengerInfoOverlay);
			nearbyPassengerInfoOverlay = null;
		}
	}
	public void setListener(EDJMapViewListener listener) {
		this.listener = listener;
	}
	private void hideAllPopView(){
		hideDriverInfoOverlay();
		hideNearbyPassengerInfoOverlay();
	}
	/**
	 * A tap on the bare map closes both kinds of info pop-up.
	 */
	@Override
	public void onMapClick(GeoPoint geoPoint) {
		hideAllPopView();
	}

	@Override
	public void onMapDoubleClick(GeoPoint geoPoint) {
	}

	@Override
	public void onMapLongClick(GeoPoint point) {

	}

	@Override
	public void onDriverTaped(Driver driver) {
		// Driver taps are forwarded only in nearby mode; in any other view type they are ignored.
		if (currentViewType == VIEW_TYPE_NEARYBY) {
			if (listener != null) {
				listener.onDriverTaped(driver);
			}
		}
	}
	@Override
	public void onNearbyPassengerTaped(NearbyPassenger nearbyPassenger) {
		if(listener!=null){
			listener.onNearbyPassengerTaped(nearbyPassenger);
		}
	}

	/**
	 * Clears both relocation flags. In nearby mode it also reports nearby status 5 with no drivers
	 * and hides the waiting dialog. The listener is then told that location failed.
	 */
	@Override
	public void onFailed() {
		isRelocation = false;
		LocationManager.isRelocation = false;
		if (currentViewType == VIEW_TYPE_NEARYBY) {
			onNearby(5, null);
			Logger.d("relocation", "onGetLocation failed");

			hideWaiting();
			updateLocationButtonState();
		}
		if(this.listener != null){
			this.listener.onLocationFailed();
			updateLocationButtonState();
		}
	}

	/**
	 * The location marker moves only in nearby mode. The listener hears about the fix only once
	 * LocationManager has an address, and it receives isRelocation before the flag is cleared. The
	 * map recentres only if relocation was requested, and both flags reset at the end so that
	 * later fixes leave the camera alone.
	 */
	@Override
	public void onGetLocation(BDLocation location) {
		Logger.d("relocation", "onGetLocation not mapScrolled");
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		if (currentViewType == VIEW_TYPE_NEARYBY) {
			updateLocation(latLng);
		} 
		if(LocationManager.getAddress()!=null){
			if(listener!=null){
				listener.onLocationSuccess(latLng,isRelocation);
			}
		}
		if (isRelocation) {
			moveToPoint(latLng);
		}
		updateLocationButtonState();
		isRelocation = false;
		LocationManager.isRelocation = false;
	}
	@Override
	public void onGetCityName() {
		// Passes on whatever address LocationManager holds now, which may be null.
		onAddressChanged(LocationManager.getAddress());
	}

	private void reqNearbyDriver(double longitude, double latitude) {
		ApiObjectRequest<DriverList> apiRequet = RequestFactory.order.creatQueryNearbyDriverRequest(longitude, latitude,
				"0", "100");

		apiRequet.setListener(new ApiRequest.ApiRequestListener<DriverList>() {

			@Override
			public void onRequestSuccess(DriverList response) {
				updateDriverOverlay(response.driverList);
			}

			@Override
			public void onRequestError(EDJError error) {
			}
		});

		AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequet);
	}

	/**
	 * Creates the marker overlay once; addOverlay puts it back on the map after clearOverlay has
	 * removed it.
	 */
	public void showLocationOverlay() {
		if (locationOverlay == null) {
			locationOverlay = new UserLocationOverlay(mapView);
		}
		addOverlay(locationOverlay);
	}

	private void hideLocationOverlay() {
		if (locationOverlay != null) {
			removeOverlay(locationOverlay);
		}
	}

	/**
	 * A null point falls back to the last address's point; nothing happens if there is still no
	 * point or the overlay has not been created yet.
	 */
	private void updateLocation(LatLng point) {
		if (point == null) {
			if (LocationManager.getAddress() != null) {
				point = LocationManager.getAddress().getPoint();
			}
		}
		if (point != null && locationOverlay != null) {
			locationOverlay.setData(point);
		}
	}

	/**
	 * Adds the overlay only when it creates it; clearOverlay drops the instance, so the next call
	 * creates and adds a new one.
	 */
	private void showDriverOverlay() {
		if (driverOverlay == null) {
			driverOverlay = new DriverOverlay(mapView);
			driverOverlay.setListener(this);
			addOverlay(driverOverlay);
		}
	}

	/**
	 * 根据司更新地图信息
	 * 
	 * @param drivers
	 */
	public void updateDriverOverlay(List<Driver> drivers) {
		// Recentres on the last known address first; a failure here is printed and does not stop
		// the driver update.
		try {
			if (LocationManager.getAddress() != null) {
				LatLng point = LocationManager.getAddress().getPoint();
				moveToPoint(point);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-empty list creates the overlay if needed, loads the drivers and refreshes the map.
		// A null or empty list clears the overlay and drops it, so the next non-empty list builds
		// a new one.
		if (drivers != null && !drivers.isEmpty()) {
			showDriverOverlay();
			if (driverOverlay != null) {
				try {
					driverOverlay.updateDriverList(drivers);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					this.mapView.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (driverOverlay != null) {
				driverOverlay.clear();
				driverOverlay = null;
			}
		}
	}
	/**
	 * Adds the overlay on every call, which is harmless because addOverlay skips overlays already
	 * on the map.
	 */
	private void showNearbyPassengerOverlay(){
		if (nearbyPassengerOverlay == null) {
			nearbyPassengerOverlay = new NearbyPassengerOverlay(mapView);
			nearbyPassengerOverlay.setListener(this);
		}
		addOverlay(nearbyPassengerOverlay);
	}
	public void updatePassengerOverlay(List<NearbyPassenger> passengers,List<NearbyPassenger> kkpassengers){

		// Shows the overlay if either list has entries and passes both lists on. For example, an
		// empty first list and a second list of two passengers still update the overlay. If both
		// lists are null or empty, the overlay is cleared but its instance is kept.
		if ((passengers != null && !passengers.isEmpty()) || (kkpassengers != null && !kkpassengers.isEmpty())) {
			showNearbyPassengerOverlay();
			if (nearbyPassengerOverlay != null) {
				try {
					nearbyPassengerOverlay.updateNearbyPassengerList(passengers,kkpassengers);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					this.mapView.refresh();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (nearbyPassengerOverlay != null) {
				nearbyPassengerOverlay.clear();
			}
		}
	}
	
	private void scaleMapByDriversData() {
		List<LatLng> points = new ArrayList<LatLng>();
		if(nearbyPassengerOverlay!=null && nearbyPassengerOverlay.getPassengers()!=null){
			for (NearbyPassenger passenger : nearbyPassengerOverlay.getPassengers()) {
				if(passenger.latitude==0 && passenger.longitude==0){
					continue;
				}
				points.add(new LatLng(passenger.latitude, passenger.longitude));
			}
		}
		if(driverOverlay!=null && driverOverlay.getDrivers()!=null){
			for (Driver driver : driverOverlay.getDrivers()) {
				if(driver.latitude==0 && driver.longitude==0){
					continue;
				}
				
				points.add(new LatLng(driver.latitude, driver.longitude));
			}
		}
		LatLng myPoint = null;
		if(LocationManager.getAddress()!=null){
			myPoint = LocationManager.getAddress().getPoint();
		}
		points.add(myPoint);
		MapViewUtils.scaleByPoints(mapView, points, myPoint, false);
	}

	/**
	 * Fits the map to ptList around centerPt by delegating to MapViewUtils.scaleByPoints.
	 */
	public void scaleMapByPointsAndCenter(List<LatLng> ptList, LatLng centerPt) {
		MapViewUtils.scaleByPoints(this.getMapView(), ptList, centerPt, false);
	}

	private void reqAddress(LatLng point) {
	}

	private void setCurrentViewType(int viewType) {
		// Every switch starts from a map with no overlays at all.
		clearOverlay();
		currentViewType = viewType;
		switch (currentViewType) {
		// Nearby mode re-enables input and brings back the passenger, driver and location
		// overlays.
		case VIEW_TYPE_NEARYBY:
			mapView.setEnabled(true);
			showNearbyPassengerOverlay();
			showDriverOverlay();
			showLocationOverlay();
			break;
		// Finding a driver locks the map against input and leaves it without overlays.
		case VIEW_TYPE_FIND_DRIVER:
			mapView.setEnabled(false);
			
			break;
		// Connect mode changes nothing further, so the map keeps whatever enabled state it had; an
		// unlisted value does the same.
		case VIEW_TYPE_CONNECT_DRIVER:

			break;
		case VIEW_TYPE_ORDER_PATH:
			mapView.setEnabled(true);

			break;
		}
	}

	public void clearOverlay() {
		// Removes every overlay from the map, but only the driver overlay is also cleared and
		// dropped; the other overlay instances are kept so that their show methods can re-add
		// them.
		mapView.getOverlays().clear();
		if (driverOverlay != null) {
			driverOverlay.clear();
			this.removeOverlay(driverOverlay);
			driverOverlay = null;
		}
	}

	/**
	 * 初始化地图的状态
	 */
	private void initMapViewSettings() {
		// Pinch zoom and scrolling are on, tilt and rotation are off, and the start zoom is two
		// levels below the map's maximum, for example 19 gives 17.
		mapView.showScaleControl(true);
		mapView.setBuiltInZoomControls(false);
		mapView.setDoubleClickZooming(true);
		MapController mapController = mapView.getController();
		mapController.setZoomGesturesEnabled(true);// 手势
		mapController.setScrollGesturesEnabled(true);
		mapController.setOverlookingGesturesEnabled(false);
		mapController.setZoomWithTouchEventCenterEnabled(true);
		mapController.setRotateWithTouchEventCenterEnabled(false);
		mapController.setZoom(mapView.getMaxZoomLevel() - 2);
	}

	/**
	 * Null-safe forwarders, so events that arrive before setListener are dropped.
	 */
	private void onNearby(int nearbyStatus, List<Driver> drivers) {
		if (listener != null) {
			listener.onNearby(nearbyStatus, drivers);
		}
	}

	private void onAddressChanged(Address address) {
		if (listener != null) {
			listener.onAddressChanged(address);
		}
	}

	@Override
	public void showWaiting() {
		// The waiting dialog appears only in nearby mode and is created on first use; hideWaiting
		// works in any mode.
		if (currentViewType == VIEW_TYPE_NEARYBY) {
			if (waitingDialog == null) {
				waitingDialog = new ProgressDialogUtil(getContext());
			}
			waitingDialog.show();
		}
	}

	@Override
	public void hideWaiting() {
		if (waitingDialog != null) {
			waitingDialog.hide();
		}
	}
	/**
	 * The contains checks keep an overlay from being listed twice and make removal a no-op for
	 * overlays that are not on the map.
	 */
	private void addOverlay(Overlay overlay) {
		if (!mapView.getOverlays().contains(overlay)) {
			mapView.getOverlays().add(overlay);
		}
	}
	private void removeOverlay(Overlay overlay){
		if(mapView.getOverlays().contains(overlay)){
			mapView.getOverlays().remove(overlay);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_relocation:
			// Relocating resets mapScrolled and closes any pop-ups before the location request
			// starts.
			mapScrolled = false;
			hideAllPopView();
			Logger.d("EDJMapView.onClick", "R.id.btn_relocation");
			relocation();
			break;
		case R.id.img_location_jia:
			mapView.getController().zoomIn();
			break;
		case R.id.img_location_jian:
			mapView.getController().zoomOut();
			break;
		}
	}
	@Override
	public void onInfoTaped(Driver driver) {
		Logger.d("onDriverInfoTaped");
		listener.onDriverInfoTaped(driver);
		hideDriverInfoOverlay();
	}
	@Override
	public void onNearbyPassengerInfoTaped(NearbyPassenger nearbyPassenger) {
		listener.onNearbyPassengerInfoTaped(nearbyPassenger);
		hideNearbyPassengerInfoOverlay();
	}
	@Override
	public void onDriverCurrentOrderTaped(DriverCurrentOrder order) {
		listener.onDriverCurrentOrderTaped(order);
	}
	private void updateLocationButtonState(){
		// While a location request is running the button is disabled and the spinner replaces the
		// icon; otherwise the icon is shown and the button can be pressed again.
		if(LocationManager.isLocating()){
			btnRelocation.setEnabled(false);
			imgRelocation.setVisibility(View.GONE);
			pbRelocation.setVisibility(View.VISIBLE);
		}else{
			btnRelocation.setEnabled(true);
			imgRelocation.setVisibility(View.VISIBLE);
			pbRelocation.setVisibility(View.GONE);
		}
	}
	public void showCurrentDispatchOrder(CurrentDispatchOrder order){
		// Created once and never cleared here; each call puts it back on the map if clearOverlay
		// took it off, and refreshes the dispatch order on it.
		if(passengerOverlay == null){
			passengerOverlay = new PassengerOverlay(mapView);
		}
		addOverlay(passengerOverlay);
		passengerOverlay.showCurrentDispatchOrder(order);
		mapView.refresh();
	}
	
	/**
	 * Reuses one overlay and empties it before loading the new orders, so markers from an earlier
	 * list do not stay on the map.
	 */
	public void showCurrentOrder(List<DriverCurrentOrder> orders) {
		if(currentPassengerOverlay == null){
			currentPassengerOverlay = new CurrentPassengerOverlay(mapView);
			currentPassengerOverlay.setListener(this);
		}else{
			currentPassengerOverlay.removeAll();
		}
			addOverlay(currentPassengerOverlay);
		currentPassengerOverlay.showCurrentOrder(orders);
		mapView.refresh();
	}
}
