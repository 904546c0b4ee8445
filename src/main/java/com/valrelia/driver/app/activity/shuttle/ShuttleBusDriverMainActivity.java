/*
 * Runs the shuttle-bus driver's working screen: a map with the driver's position and nearby
 * drivers and passengers, a row of seat views for orders already taken, and a list of dispatched
 * orders the driver can grab or ignore. Order data arrives through the base-class callbacks
 * onGetDriverOrder and onGetCurrentDispatchOrder, after ShuttleOrderManager fetches started in
 * onResume and by the timer. Route and nearby data come from requests enqueued here, and their
 * listeners update views and the CustomerManager route. Dispatched orders live in two parallel
 * lists on the ShuttleOrderManager singleton, one of orders and one of their views, which stay
 * index-aligned with the children of the dispatch layout. A one-second timer drives the grab
 * countdowns, a 60-tick refresh of seats and map overlays, and polling of current orders, and
 * isOnResume keeps paused callbacks from touching the UI.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.ShuttleOrderBase;
import com.valrelia.driver.app.beans.Address;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverArrivedOrder;
import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassengerList;
import com.valrelia.driver.app.beans.shuttlebus.Route;
import com.valrelia.driver.app.beans.shuttlebus.array.CurrentDispatchOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverCurrentOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest.ApiRequestListener;
import com.valrelia.driver.app.common.network.EDJApiError;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.receiver.push.PushHelper;
import com.valrelia.driver.app.utils.KKNotify;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.RSAHelper;
import com.valrelia.driver.app.utils.Util;
import com.valrelia.driver.app.view.EDJMapView;
import com.valrelia.driver.app.view.EDJMapViewListener;
import com.valrelia.driver.app.view.SelectDialog;
import com.valrelia.driver.app.view.ShuttleBusCustomerView;
import com.valrelia.driver.app.view.ShuttleBusDialog;
import com.valrelia.driver.app.view.ShuttleBusGrabOrderView;
import com.valrelia.driver.app.view.ShuttleBusSettingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Gets order callbacks and the accept/refuse hooks from ShuttleOrderBase, click events for the
 * route panel through OnClickListener, and map location, tap and nearby events through
 * EDJMapViewListener.
 */
public class ShuttleBusDriverMainActivity extends ShuttleOrderBase implements OnClickListener, EDJMapViewListener {
    EDJMapView mapView;
    TextView txStart;
    TextView txEnd;
    /**
     * Message code the timer thread posts to mMessageHandler so the per-second refresh runs on the
     * handler's thread rather than the timer thread.
     */
    private final int UPDATE_UI = 102;
    /**
     * Counts timer ticks while resumed; refeshDispathOrderView resets it to 0 at 60 and tests it
     * modulo 25 for polling.
     */
    long mTime = 0;
    /**
     * Parallel to currentOrderView: the view at index i shows the order at index i, and
     * ShowCurrentOrder rebuilds both together.
     */
    ArrayList<DriverCurrentOrder> driverCurrentOrders = new ArrayList<DriverCurrentOrder>();
    ArrayList<ShuttleBusCustomerView> currentOrderView = new ArrayList<ShuttleBusCustomerView>();
    private Handler mMessageHandler; // 更新界面handler，和订单有关
    /**
     * Holds the list passed in the launch bundle; the first delayed onResume task sees it
     * non-null, skips one dispatch fetch because those orders are already shown, and then sets it
     * to null for good.
     */
    private CurrentDispatchOrderList mDispatchOrderList;
    private Timer timer_CurrentDispatchOrder;
    /**
     * Latest current-order list; showDispatchOrder reads its leftNumber to decide whether any seat
     * is free.
     */
    private DriverCurrentOrderList driverCurrentOrderList;
    private Handler mHandler = new Handler();
    /**
     * Non-null only while a location-error dialog is open, so onNearby never stacks a second one.
     */
    SelectDialog locationDialog;
    /**
     * Time the driver cancelled the location-error dialog; for 30 s after it no new dialog
     * appears, and 0 means no pause is active.
     */
    private long mLocationDialogTime;
    /**
     * Set in onResume and cleared in onPause; order callbacks, countdown text, nearby requests and
     * polling all check it.
     */
    private boolean isOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_busdriver_main);
        getTextTitle().setText("工作中");
        RelativeLayout rightBtn = (RelativeLayout) findViewById(R.id.base_layout_Right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });

        // Empties the shared dispatch lists so they agree with the empty dispatch layout before
        // any bundle orders are added; leftover entries would count as already shown and shift
        // every index.
        ShuttleOrderManager.instance().currentDispatchOrderList.clear();
        ShuttleOrderManager.instance().currentDispatchLayoutList.clear();
        if (getBundle() != null) {
            // Orders handed over by the launching screen are shown at once instead of waiting for
            // the first server fetch.
            mDispatchOrderList = (CurrentDispatchOrderList) getBundle().getSerializable("orderList");
            if (mDispatchOrderList != null) {
                showDispatchOrder(mDispatchOrderList);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        mapView = (EDJMapView) findViewById(R.id.map_view);
        // Centres the map on the last known address, when there is one, before relocation finds a
        // fresh fix.
        if (LocationManager.getAddress() != null) {
            LatLng latLng = new LatLng(LocationManager.getAddress().getLat(), LocationManager.getAddress().getLng());
            mapView.moveToPoint(latLng);
        }

        mapView.relocation();
        mapView.showLocationOverlay();
        mapView.setViewType(EDJMapView.VIEW_TYPE_NEARYBY);

        findViewById(R.id.layout_routeinfo).setOnClickListener(this);
        txStart = (TextView) findViewById(R.id.tx_route_start);
        txEnd = (TextView) findViewById(R.id.tx_route_end);
        showRoute();

        // A no-argument Handler binds to the looper of the thread running initView, so
        // refeshDispathOrderView can safely touch views there.
        mMessageHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case UPDATE_UI: {
                    refeshDispathOrderView();
                }
                    break;
                }
            }
        };
        // Starts the timer only after mMessageHandler exists, because the timer task dereferences
        // it on its first tick, which runs with zero delay.
        startCurrentDispatchOrderTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.setListener(null);
        mapView.onDestroy();
        // Stopping the timer ends the posted refresh ticks; clearing the shared lists below means
        // the next instance of this screen does not inherit cards whose views belonged to this
        // one.
        stopCurrentDispatchOrderTime();
        ShuttleOrderManager.instance().currentDispatchOrderList.clear();
        ShuttleOrderManager.instance().currentDispatchLayoutList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the delayed task is posted so the callbacks it triggers pass the isOnResume
        // check.
        isOnResume = true;
        Logger.d("mTime = " + "onResume");
        mapView.setListener(this);
        mapView.onResume();
        // Every resume refetches dispatch and current orders plus the work route after 500 ms;
        // reqGetWorkRoute(null) is the silent form that shows no waiting dialog and opens no
        // arrival dialog.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mapView.relocation();// 第一次启动需要延迟
                if (mDispatchOrderList == null) { // 第一次启动收到的数据不刷新
                    ShuttleOrderManager.instance().getCurrentDispatchOrder();
                }
                mDispatchOrderList = null;
                ShuttleOrderManager.instance().getDriverOrder();
                reqGetWorkRoute(null);
            }
        }, 500);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the timer keeps ticking but refeshDispathOrderView only decrements
        // countdowns, and order callbacks are ignored until the next resume refetches them.
        isOnResume = false;
        mapView.setListener(null);
        mapView.onPause();
        Logger.d("mTime = " + "onPause");
    }

    @Override
    protected void onGetDriverOrder(DriverCurrentOrderList driverOrder) {
        super.onGetDriverOrder(driverOrder);
        // Current orders that arrive while paused are dropped; the fetch in onResume supplies them
        // again.
        if (isOnResume) {
            ShowCurrentOrder(driverOrder);
            mapView.showCurrentOrder(driverOrder.orderList);
        }
    }

    @Override
    protected void onGetCurrentDispatchOrder(CurrentDispatchOrderList dispatchOrder) {
        super.onGetCurrentDispatchOrder(dispatchOrder);
        if (isOnResume) {
            showDispatchOrder(dispatchOrder);
        }
    }

    /**
     * Shows the cached route's start and end station names, and leaves the labels unchanged when
     * no route is cached.
     */
    private void showRoute() {
        Route route = CustomerManager.instance().getRoute();
        if (route != null) {
            txStart.setText(route.bstationName);
            txEnd.setText(route.estationName);
        }
    }

    /**
     * Builds the settings dialog on the app's last activity and registers it in the app's dialog
     * list; each entry closes the dialog after acting.
     */
    private void showMenu() {
        final ShuttleBusSettingDialog dialog = new ShuttleBusSettingDialog(EDJApp.getInstance().getLastActivity());
        EDJApp.getInstance().dialogs.add(dialog);
        dialog.setHistoryClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpPage(ShuttleBusCustomerHistoryActivity.class);
                dialog.dismiss();
            }
        });

        dialog.setCanAcceptOrderClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only local checks, with no server request, covering network and push state.
                reqCheckStatus();
                MobclickAgent.onEvent(ShuttleBusDriverMainActivity.this, "check_can_accpet_order");
                dialog.dismiss();
            }
        });

        dialog.setEndWorkClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaves the current route on the server and closes this screen; with no route
                // cached it just closes.
                reqCheckOutRoute();
                MobclickAgent.onEvent(ShuttleBusDriverMainActivity.this, "end_work");
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // A tap on the route panel switches to the opposite direction and asks ShuttleOrderManager
        // to reload its query parameters.
        case R.id.layout_routeinfo:
            reqSwitchRoute();
            ShuttleOrderManager.instance().reqQueryParameter();
            break;
        }
    }

    public void stopCurrentDispatchOrderTime() {
        // Cancels the timer but keeps the field set, so a later startCurrentDispatchOrderTime call
        // does not schedule a new one.
        if (null != timer_CurrentDispatchOrder) {
            timer_CurrentDispatchOrder.cancel();
        }
    }

    public void startCurrentDispatchOrderTime() {
        if (timer_CurrentDispatchOrder == null) {
            // A daemon Timer, so its thread cannot keep the process alive; the task runs at once
            // and then every 1000 ms.
            timer_CurrentDispatchOrder = new Timer(true);
            timer_CurrentDispatchOrder.schedule(new TimerTask() {
                public void run() {
                    // Runs on the timer thread, so it only posts UPDATE_UI and leaves view work to
                    // mMessageHandler.
                    mMessageHandler.sendEmptyMessageDelayed(UPDATE_UI, 0);
                }
            }, 0, 1000); // 一秒执行一次
        }
    }

    private void ShowCurrentOrder(DriverCurrentOrderList driverOrder) {
        // Stored even when null, in which case showDispatchOrder falls back to its default of 4
        // free seats.
        driverCurrentOrderList = driverOrder;
        if (driverOrder == null || driverOrder.orderList == null) {
            return;
        }
        LinearLayout layout_seats = (LinearLayout) findViewById(R.id.layout_seats);
        // Seat views are rebuilt from scratch each time, together with the two parallel lists, so
        // index i always pairs one view with one order.
        if (layout_seats.getChildCount() > 0) {
            layout_seats.removeAllViews();
        }
        driverCurrentOrders.clear();
        currentOrderView.clear();

        for (final DriverCurrentOrder order : driverOrder.orderList) {
            ShuttleBusCustomerView view = new ShuttleBusCustomerView(getActivity());
            view.showOrder(order);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a seat view opens the arrival dialog for that order, possibly after
                    // a route refresh.
                    showArrivedViewByOrder(order);
                }
            });
            layout_seats.addView(view);
            driverCurrentOrders.add(order);
            currentOrderView.add(view);
        }
        // Negative counts are clamped for display; a leftNumber of -1 shows 0 free seats in the
        // title.
        int freeSeats = driverOrder.leftNumber < 0 ? 0 : driverOrder.leftNumber;
        getTextTitle().setText("工作中（空座" + freeSeats + "）");
    }

    private void showArrivedViewByOrder(final DriverCurrentOrder order) {
        Route route = CustomerManager.instance().getRoute();
        // The arrival dialog needs a route with a positive lowestAmount; with no cached route or
        // lowestAmount 0, the route is fetched first and reqGetWorkRoute opens the dialog
        // afterwards.
        if (route != null && !(route.lowestAmount <= 0)) {
            showArrivedView(order);
        } else {
            reqGetWorkRoute(order);
        }
        
    }

    private void showArrivedView(final DriverCurrentOrder order) {
        final ShuttleBusDialog dialog = new ShuttleBusDialog(EDJApp.getInstance().getLastActivity());
        dialog.updateWithOrderAndRoute(order, CustomerManager.instance().getRoute());
        EDJApp.getInstance().dialogs.add(dialog);
        // The confirm button is wired only when the passenger has confirmed boarding; requestLoc
        // refreshes the location so reqConfirmarrived sends current coordinates.
        if (order.status == ShuttleOrderManager.PASSENGER_CONFIRM_GETON) {
            LocationManager.requestLoc();
            dialog.setLeftClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    reqConfirmarrived(order, dialog.mSelectPrice);
                    dialog.dismiss();
                }
            });
        }
        dialog.setRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The right button calls the passenger directly and reports the dial to the server
                // for this order id.
                Util.callPhoneNoDialog(getActivity(), order.passengerName, order.passengerPhone);
                ShuttleOrderManager.instance().reportDial(order.id);
                dialog.dismiss();
            }
        });
    }

    private void showDispatchOrder(final CurrentDispatchOrderList dispatchOrder) {
        // Assumes 4 free seats until a current-order list has arrived.
        int leaftSeats = 4;
        if (driverCurrentOrderList != null) {
            leaftSeats = driverCurrentOrderList.leftNumber < 0 ? 0 : driverCurrentOrderList.leftNumber;
        }
        LinearLayout layout_dispatchorder = (LinearLayout) findViewById(R.id.layout_dispatchorder);
        // With no free seat, every dispatch card is removed and both shared lists are emptied,
        // whatever the server sent.
        if (leaftSeats == 0) { // zero seat left
            layout_dispatchorder.removeAllViews();
            ShuttleOrderManager.instance().currentDispatchOrderList.clear();
            ShuttleOrderManager.instance().currentDispatchLayoutList.clear();
        } else if (dispatchOrder != null && dispatchOrder.dispatchList != null) {
            boolean isPayNewOrderSound = false;
            // First pass adds cards only for order ids not already in the shared list, so repeated
            // fetches of the same order add no duplicates.
            for (final CurrentDispatchOrder order : dispatchOrder.dispatchList) {
                boolean isHad = false;
                for (CurrentDispatchOrder tempOrder : ShuttleOrderManager.instance().currentDispatchOrderList) {
                    // TextUtils.equals treats two null ids as equal and a null and a non-null id
                    // as different.
                    if (TextUtils.equals(order.orderId, tempOrder.orderId)) {
                        isHad = true;
                        break;
                    }
                }
                if (!isHad) {
                    // The new-order sound plays at most once per call, however many new orders
                    // arrive together.
                    if (!isPayNewOrderSound) {
                        KKNotify.getInstance(this).playNewOrderSound();
                        isPayNewOrderSound = true;
                    }
                    ShuttleBusGrabOrderView grabOrderView = new ShuttleBusGrabOrderView(getActivity());
                    grabOrderView.showDispatchOrder(order);
                    grabOrderView.findViewById(R.id.layout_dispatchorder_detail).setOnClickListener(
                            new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Bundle bd = new Bundle();
                                    bd.putSerializable("order", order);
                                    // Tapping the card body opens the full grab screen with this
                                    // order passed as a serializable extra.
                                    jumpPage(ShuttleBusGrabOrderActivity.class, bd);
                                }
                            });
                    TextView btn_accept = (TextView) grabOrderView.findViewById(R.id.btn_accept);
                    TextView btn_ignore = (TextView) grabOrderView.findViewById(R.id.btn_ignore);
                    btn_accept.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqAcceptOrder(order.orderId);
                        }
                    });

                    btn_ignore.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqRefuseOrder(order.orderId);
                        }
                    });
                    // Appending to both shared lists and the layout in the same order keeps index
                    // i pointing at the same order in all three.
                    ShuttleOrderManager.instance().currentDispatchLayoutList.add(grabOrderView);
                    ShuttleOrderManager.instance().currentDispatchOrderList.add(order);
                    layout_dispatchorder.addView(grabOrderView);
                }
            }

            // Second pass drops cards whose order the server no longer sends, or whose
            // acceptLeftTime has fallen to -30 or below.
            for (int i = 0; i < ShuttleOrderManager.instance().currentDispatchOrderList.size(); i++) {
                boolean isOrderHad = false;
                CurrentDispatchOrder order = ShuttleOrderManager.instance().currentDispatchOrderList.get(i);
                for (CurrentDispatchOrder tempOrder : dispatchOrder.dispatchList) {
                    if (TextUtils.equals(order.orderId, tempOrder.orderId)) {
                        isOrderHad = true;
                        break;
                    }
                }
                if (!isOrderHad || order.acceptLeftTime <= -30) {
                    // Removes index i from the layout and both lists together, then steps i back;
                    // with [A,B,C] and a server list [A,C], B goes at index 1, C shifts to 1, and
                    // i-- makes the loop check index 1 again.
                    layout_dispatchorder.removeViewAt(i);
                    ShuttleOrderManager.instance().currentDispatchLayoutList.remove(i);
                    ShuttleOrderManager.instance().currentDispatchOrderList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Removes only the first card whose id matches, from the layout and both shared lists at the
     * same index; an unknown id changes nothing.
     */
    private void removeDispatchOrder(String orderId) {
        for (int i = 0; i < ShuttleOrderManager.instance().currentDispatchOrderList.size(); i++) {
            CurrentDispatchOrder order = ShuttleOrderManager.instance().currentDispatchOrderList.get(i);
            if (TextUtils.equals(orderId, order.orderId)) {
                LinearLayout layout_dispatchorder = (LinearLayout) findViewById(R.id.layout_dispatchorder);
                layout_dispatchorder.removeViewAt(i);
                ShuttleOrderManager.instance().currentDispatchLayoutList.remove(i);
                ShuttleOrderManager.instance().currentDispatchOrderList.remove(i);
                return;
            }
        }
    }

    private void refeshDispathOrderView() {
        // Bounded by both list sizes so a length mismatch cannot read past either list.
        for (int i = 0; i < ShuttleOrderManager.instance().currentDispatchLayoutList.size()
                && i < ShuttleOrderManager.instance().currentDispatchOrderList.size(); i++) {
            final CurrentDispatchOrder order = ShuttleOrderManager.instance().currentDispatchOrderList.get(i);
            // Decremented on every tick, paused or not, so countdowns keep time while the screen
            // is in the background.
            order.acceptLeftTime--;
            if (isOnResume) {
                TextView tx_accept = (TextView) ShuttleOrderManager.instance().currentDispatchLayoutList.get(i)
                        .findViewById(R.id.btn_accept);
                // Counts up as acceptLeftTime falls: at 60 the button shows 0, at 50 it shows 10,
                // and any value above 60 gives a negative count, which is shown as 0.
                int timeCount = 60 - order.acceptLeftTime;
                // A count above 90, meaning acceptLeftTime below -30, expires the card; i-- keeps
                // the loop from skipping the card that shifts into index i.
                if (timeCount > 90) {
                    LinearLayout layout_dispatchorder = (LinearLayout) findViewById(R.id.layout_dispatchorder);
                    layout_dispatchorder.removeViewAt(i);
                    ShuttleOrderManager.instance().currentDispatchLayoutList.remove(i);
                    ShuttleOrderManager.instance().currentDispatchOrderList.remove(i);
                    i--;
                } else {
                    if (timeCount < 0) {
                        timeCount = 0;
                    }
                    if (tx_accept != null) {
                        tx_accept.setText("抢单（" + String.valueOf(timeCount) + "）");
                    }
                }

            }
        }

        if (isOnResume) {
            mTime++;
            // At the 60th tick the seat views are redrawn from their stored orders, the nearby
            // overlays are requested, and mTime goes back to 0.
            if (mTime >= 60) { // 60秒刷新一次
                for (int i = 0; i < currentOrderView.size() && i < driverCurrentOrders.size(); i++) {
                    ShuttleBusCustomerView view = currentOrderView.get(i);
                    view.showOrder(driverCurrentOrders.get(i));
                }
                reqNearBy();
                mTime = 0;
            }

            // Also true right after the reset, so polling happens at ticks 25, 50 and 60 of each
            // minute, and only when at least one current order exists.
            if (mTime % 25 == 0 && driverCurrentOrders.size() > 0) {
                boolean isNeedReqCurrentOrders = false;
                for (DriverCurrentOrder order : driverCurrentOrders) {
                    // A fetch is needed only when some order is still waiting for its passenger to
                    // board.
                    if (order.status == ShuttleOrderManager.WAIT_PASSENGER_GETON) {
                        isNeedReqCurrentOrders = true;
                        break;
                    }
                }
                if (isNeedReqCurrentOrders) {
                    ShuttleOrderManager.instance().getDriverOrder();
                }
            }
        }
    }

    private void reqNearbyDriver(double longitude, double latitude) {
        // Success replaces the map's driver overlay with the returned list; errors are ignored,
        // and the next 60-tick refresh or location fix retries.
        ApiObjectRequest<DriverList> apiRequet = RequestFactory.order.creatQueryNearbyDriverRequest(longitude,
                latitude, "0", "100");
        apiRequet.setListener(new ApiRequestListener<DriverList>() {
            @Override
            public void onRequestSuccess(DriverList response) {
                mapView.updateDriverOverlay(response.driverList);
            }

            @Override
            public void onRequestError(EDJError error) {
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequet);
    }

    private void reqNearbyPassenger(double longitude, double latitude) {
        // Success updates both passenger overlays from the response's two lists; errors are
        // ignored.
        ApiObjectRequest<NearbyPassengerList> apiRequet = RequestFactory.order.creatQueryNearbyPassenger(longitude,
                latitude);
        apiRequet.setListener(new ApiRequestListener<NearbyPassengerList>() {
            @Override
            public void onRequestSuccess(NearbyPassengerList response) {
                mapView.updatePassengerOverlay(response.passengerList, response.spassengerList);
            }

            @Override
            public void onRequestError(EDJError error) {
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequet);
    }

    private void reqSwitchRoute() {
        // The waiting indicator is shown first and hidden on every exit path, including the early
        // return below.
        showWaiting();
        Route currentRoute = CustomerManager.instance().getRoute();
        // Switches to the current route's opposite direction; with no route or an empty route id
        // the tap does nothing.
        if (currentRoute == null || TextUtils.isEmpty(currentRoute.id)) {
            hideWaiting();
            return;
        }
        // The request carries the current route's oppositeId; on success the returned route
        // replaces the cached one, the labels are refreshed and a sound confirms the switch.
        ApiObjectRequest<Route> apiRequest = RequestFactory.route.creatSwitchRouteRequest(currentRoute.oppositeId);
        apiRequest.setListener(new ApiRequestListener<Route>() {
            @Override
            public void onRequestSuccess(Route response) {
                CustomerManager.instance().setRoute(response);
                hideWaiting();
                showRoute();
                KKNotify.getInstance(ShuttleBusDriverMainActivity.this).playSwithRouteSound();
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                showEDJErro(error);
            }
        });

        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    @Override
    public void onNearby(int nType, List<Driver> dList) {
        switch (nType) {
        // Types -1 and 5 both open the retry dialog; -1 selects the network-failure text and 5 the
        // location-failure text.
        case -1:
        case 5: {
            // Suppresses the dialog for 30 s after the driver cancels it; a value of 0 means no
            // suppression is active.
            if (mLocationDialogTime != 0 && System.currentTimeMillis() - mLocationDialogTime < 30 * 1000) {
                return;
            }

            if (locationDialog != null) {
                return;
            }

            String message = "定位失败";
            if (nType == -1) {
                message = "网络连接失败";
            }
            locationDialog = new SelectDialog(getActivity());
            locationDialog.showHintMessage(message);
            locationDialog.setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog, clears the field so a later failure can open a new
                    // one, and starts the 30 s quiet period.
                    locationDialog.dismiss();
                    locationDialog = null;
                    mLocationDialogTime = System.currentTimeMillis();
                }
            });

            locationDialog.setPositiveButton("重试", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry relocates at once and resets the time so the next failure can show the
                    // dialog immediately.
                    locationDialog.dismiss();
                    locationDialog = null;
                    mapView.relocation();
                    mLocationDialogTime = 0;
                }
            });
        }
            break;
        }
    }

    @Override
    public void onLocationSuccess(LatLng latLng, boolean isLocation) {
        Logger.d("ReqNearby");
        // Recentres the map and refreshes the overlays only when isLocation is true; otherwise
        // nothing happens.
        if (isLocation) {
            mapView.moveToPoint(latLng);
            reqNearBy();
        }
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onDriverTaped(Driver driver) {
        // A driver tap first shows a call overlay, and a tap on that overlay's info calls the
        // driver through onDriverInfoTaped.
        mapView.showDriverCallOverlay(driver);
    }

    @Override
    public void onDriverInfoTaped(Driver driver) {
        Util.callPhone(getActivity(), driver.name, driver.phone);

    }

    @Override
    public void onAddressChanged(Address address) {
    }

    @Override
    public void onNearbyPassengerTaped(NearbyPassenger passenger) {
        mapView.showNearbyPassengerCallOverlay(passenger);
    }

    @Override
    public void onNearbyPassengerInfoTaped(NearbyPassenger passenger) {
        try {
            // The passenger phone is decrypted before dialing; if decryption throws, no call is
            // placed and only the stack trace is printed.
            String phone = RSAHelper.decrypt(passenger.phone);
            Util.callPhone(getActivity(), passenger.name, phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDriverCurrentOrderTaped(DriverCurrentOrder order) {
        // A current-order tap on the map takes the same path as a tap on a seat view.
        showArrivedViewByOrder(order);
    }

    private void reqNearBy() {
        if (isOnResume) {
            // A 0 longitude or latitude counts as no location, so nothing is requested until
            // LocationManager has an address with both set.
            double longitude = 0;
            double latitude = 0;
            if (LocationManager.getAddress() != null) {
                longitude = LocationManager.getAddress().getLng();
                latitude = LocationManager.getAddress().getLat();
            }
            if (longitude != 0 && latitude != 0) {
                reqNearbyPassenger(longitude, latitude);
                final double longitudeCopy = longitude;
                final double latitudeCopy = latitude;
                // The passenger request goes first and the driver request follows 500 ms later on
                // the main thread, using final copies of the coordinates.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reqNearbyDriver(longitudeCopy, latitudeCopy);
                    }
                }, 500);
            }
        }
    }

    private void reqCheckOutRoute() {
        Route currentRoute = CustomerManager.instance().getRoute();
        // With no route or an empty route id there is nothing to check out, so the screen just
        // closes.
        if (currentRoute == null || TextUtils.isEmpty(currentRoute.id)) {
            finish();
            return;
        }
        showWaiting();
        ApiJsonRequest apiRequest = RequestFactory.route.creatCheckoutRouteRequest(currentRoute.id);
        apiRequest.setListener(new ApiRequestListener<JSONObject>() {
            @Override
            public void onRequestSuccess(JSONObject obj) {
                hideWaiting();
                // Clears the cached route only after the server accepts the checkout; on error the
                // screen stays open and shows the error.
                CustomerManager.instance().setRoute(null);
                finish();
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                showEDJErro(error);
            }
        });

        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    private void reqCheckStatus() {
        // Network state is checked first; the push check fails only when both push channels report
        // not uploaded, and then the token upload is retried.
        if (!Util.isNetworkConnected(this)) {
            new SelectDialog(getActivity()).showTwoMessageWithOneButton("网络连接失败", "请检查网络环境");
        } else if (!PushHelper.instance().isNewPushUpOk && !PushHelper.instance().isGeTuiUpOk) {
            new SelectDialog(getActivity()).showTwoMessageWithOneButton("Push连接失败", "请重启软件再次尝试");
            PushHelper.instance().uploadNewPushToken();
        } else {
            new SelectDialog(getActivity()).showTwoMessageWithOneButton("可以接单", "网络环境正常");
        }
    }

    private void reqConfirmarrived(final DriverCurrentOrder driverOrder, double actualAmount) {
        showWaiting();
        // Sends the price chosen in the dialog and the current coordinates; on success the finish
        // screen opens with the returned order.
        ApiObjectRequest<DriverArrivedOrder> apiRequest = RequestFactory.order.creatConfirmArrivedRequest(
                driverOrder.id, actualAmount, LocationManager.getLng(), LocationManager.getLat());
        apiRequest.setListener(new ApiRequestListener<DriverArrivedOrder>() {
            @Override
            public void onRequestSuccess(DriverArrivedOrder response) {
                hideWaiting();
                Intent intent = new Intent(getActivity(), DriverOrderFinishActivity.class);
                intent.putExtra("driverOrder", response.order);
                startActivity(intent);
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                showEDJErro(error);

                if (error instanceof EDJApiError) {
                    EDJApiError apiError = (EDJApiError) error;
                    // For API error code 201 the current orders are fetched again so the seat
                    // views match the server.
                    if (apiError.getErrorCode() == 201) {
                        ShuttleOrderManager.instance().getDriverOrder();
                    }
                }
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    @Override
    protected void reqRefuseOrder(final String orderId) {
        showWaiting();
        ApiJsonRequest apiRequest = RequestFactory.order.creatRefuseOrderRequest(orderId, LocationManager.getLng(),
                LocationManager.getLat());
        apiRequest.setListener(new ApiRequestListener<JSONObject>() {
            @Override
            public void onRequestSuccess(JSONObject response) {
                hideWaiting();
                AppInfo.showToast(getActivity(), "拒单成功");
                // A successful refusal removes the card at once without waiting for the next
                // dispatch fetch.
                removeDispatchOrder(orderId);
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                showEDJErro(error);
                // A server-side API error also removes the card; any other error leaves it in
                // place so the driver can try again.
                if (error instanceof EDJApiError) {
                    removeDispatchOrder(orderId);
                }
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    @Override
    protected void reqAcceptOrder(final String orderId) {
        showWaiting();
        ApiJsonRequest apiRequest = RequestFactory.order.creatAcceptOrderRequest(orderId, LocationManager.getLng(),
                LocationManager.getLat());
        apiRequest.setListener(new ApiRequestListener<JSONObject>() {
            @Override
            public void onRequestSuccess(JSONObject response) {
                hideWaiting();
                AppInfo.showToast(getActivity(), "接单成功");
                removeDispatchOrder(orderId);
                // After the card is removed, the base class's reqAcceptOrderSuccess handles the
                // follow-up for the accepted order.
                reqAcceptOrderSuccess();
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                showEDJErro(error);
                // As with refusal, only an API error removes the card; other failures leave it so
                // the driver can retry.
                if (error instanceof EDJApiError) {
                    removeDispatchOrder(orderId);
                }
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    private void reqGetWorkRoute(final DriverCurrentOrder order) {
        // A null order means a silent background refresh; a non-null order means a seat tap, which
        // shows the waiting indicator and opens the arrival dialog once the route is known.
        if (order != null) {
            showWaiting();
        }
        ApiObjectRequest<Route> apiObjectRequest = RequestFactory.route.creatGetWorkRouteRequest();
        apiObjectRequest.setListener(new ApiRequestListener<Route>() {
            @Override
            public void onRequestSuccess(Route response) {
                if (order != null) {
                    hideWaiting();
                }
                CustomerManager.instance().setRoute(response);
                // A null route or one with an empty id means the driver is no longer on a route:
                // the cached route is cleared and the screen closes when the driver dismisses the
                // notice.
                if (response == null || TextUtils.isEmpty(response.id)) {
                    final SelectDialog dialog = new SelectDialog(getActivity());
                    dialog.showOnlyOneHintMessage("您已退出工作", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    return;
                }
                
                CustomerManager.instance().setRoute(response);
                txStart.setText(response.bstationName);
                txEnd.setText(response.estationName);
                if (order != null) {
                    showArrivedView(order);
                }

            }

            @Override
            public void onRequestError(EDJError error) {
                // If the route fetch fails, the arrival dialog is still opened for a tapped order,
                // using whatever route is cached.
                if (order != null) {
                    hideWaiting();
                    showArrivedView(order);
                }
            }
        });

        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiObjectRequest);
    }
}
