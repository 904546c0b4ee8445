/*
 * Shows a dispatched order on a map and lets the driver grab or refuse it. The order comes from
 * the "order" extra. After the first location fix, a one-second Timer posts to mMessageHandler.
 * Every tick adds one to usedWaitingTime and redraws the order. Every tenth tick relocates the map
 * and asks the server for the order's state, and if the order was cancelled or taken by another
 * driver it shows a dialog that closes the screen. Grab and refuse send the LocationManager
 * position, and on success they stop the timer and finish. onDestroy stops the timer before
 * destroying the map.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.ShuttleOrderBase;
import com.valrelia.driver.app.beans.Address;
import com.valrelia.driver.app.beans.LatLng;
import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverCurrentOrder;
import com.valrelia.driver.app.beans.shuttlebus.NearbyPassenger;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.view.EDJMapView;
import com.valrelia.driver.app.view.EDJMapViewListener;
import com.valrelia.driver.app.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ShuttleBusGrabOrderActivity extends ShuttleOrderBase implements View.OnClickListener {
    EDJMapView mapView;
    CurrentDispatchOrder dispatchOrder;
    /**
     * Being static, the counter is shared by all instances and keeps its value between screens, so
     * it starts wherever the last screen left it, between 1 and 10, instead of always at 1.
     */
    private static int timerCount = 1;
    private Handler mMessageHandler;
    private final int UPDATE_UI = 1;
    private final int UPDATE_REQUEST_LOCATION = 2;
    /**
     * Stays true until the first successful fix; it controls the waiting indicator and the
     * one-time start of the timer.
     */
    private boolean mIsFirstInit = true;

    private Timer timer_QueryOrderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle must be present and carry a CurrentDispatchOrder under "order"; every later
        // step reads dispatchOrder.
        dispatchOrder = (CurrentDispatchOrder) getBundle().getSerializable("order");

        // The waiting count starts at 60 minus acceptLeftTime, so acceptLeftTime 45 starts it at
        // 15, and each UPDATE_UI tick adds one.
        dispatchOrder.usedWaitingTime = 60 - dispatchOrder.acceptLeftTime;

        setView(R.layout.activity_shuttlebusgraborder);
        getTextTitle().setText("接单详情");

        // This Handler is built on the main thread, so messages sent from the Timer thread are
        // handled on the main thread, where the map view may be touched.
        mMessageHandler = new Handler(){
            public void handleMessage(Message msg){
                switch (msg.what) {
                    case UPDATE_UI:
                        dispatchOrder.usedWaitingTime++;
                        mapView.showCurrentDispatchOrder(dispatchOrder);
                        break;
                    case UPDATE_REQUEST_LOCATION:
                        Logger.d("yaozongchao","relocation");
                        mapView.relocation();

                        // Status poll; errors are ignored, and the next tenth tick tries again.
                        ApiObjectRequest<CurrentDispatchOrder> apiRequest = RequestFactory.shuttle.creatGetDispatchOrderRequest(dispatchOrder.orderId);
                        apiRequest.setListener(new ApiRequest.ApiRequestListener<CurrentDispatchOrder>() {
                            @Override
                            public void onRequestSuccess(CurrentDispatchOrder response) {

                                // An answer that comes after the driver grabbed or refused is dropped.
                                if (isFinishing()) {
                                    return;
                                }
                                //订单已取消或已被其他司机接单时提示并关闭页面
                                if(response.isCancelled){ //已经被取消
                                    // Stopping the timer first removes queued ticks and prevents
                                    // later polls, so no second dialog opens while this one is
                                    // shown.
                                    stopCurrentDispatchOrderTime();
                                    SelectDialog dialog = new SelectDialog(getActivity());

                                    dialog.showOnlyOneHintMessage("订单已被取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }else if(response.isAccepted){
                                    stopCurrentDispatchOrderTime();
                                    SelectDialog dialog = new SelectDialog(getActivity());

                                    dialog.showOnlyOneHintMessage("订单已被其他司机接单", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onRequestError(EDJError error) {

                            }
                        });
                        AppProxyFactory.getProxy().getNetworkManager().
                                enqueueRequest(apiRequest);
                        break;
                 }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing the handler before mapView.onDestroy keeps a queued tick
        // from drawing on a destroyed map.
        stopCurrentDispatchOrderTime();
        mapView.setListener(null);
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void initView() {
        super.initView();

        if (mIsFirstInit) {
            showWaiting();
        }
        mapView = (EDJMapView) findViewById(R.id.map_view);
        // The first fix from this relocation calls onLocationSuccess, which is what starts the
        // timer.
        mapView.relocation();
        mapView.showLocationOverlay();
        mapView.setListener(new EDJMapViewListener() {
            @Override
            public void onNearby(int type, List<Driver> drivers) {

            }

            @Override
            public void onLocationSuccess(LatLng latLng, boolean status) {
                Logger.d("yaozongchao", "onLocationSuccess");
                // Only the first fix hides the waiting indicator and starts the timer; later
                // fixes, such as those from the ten-second relocations, only update the stored
                // position and the map.
                if (mIsFirstInit) {
                    hideWaiting();
                    startCurrentDispatchOrderTime();
                    mIsFirstInit = false;
                }

                dispatchOrder.driverCurrentLatitude = latLng.latitude;
                dispatchOrder.driverCurrentLongitude = latLng.longitude;

                List<LatLng> points = new ArrayList<LatLng>();
                points.add(latLng);
                LatLng passengerLatLng = new LatLng(dispatchOrder.passengerLatitude,dispatchOrder.passengerLongitude);
                points.add(passengerLatLng);

                // Fits both the driver and the passenger on the map and centers the view on the
                // passenger.
                mapView.scaleMapByPointsAndCenter(points,passengerLatLng);
            }

            @Override
            public void onLocationFailed() {
                Logger.d("yaozongchao", "onLocationFailed");
                // On failure the indicator is hidden but the timer is not started and mIsFirstInit
                // stays true, so a later successful fix still starts the timer.
                hideWaiting();
            }

            @Override
            public void onDriverTaped(Driver driver) {

            }

            @Override
            public void onDriverInfoTaped(Driver driver) {

            }

            @Override
            public void onAddressChanged(Address address) {

            }

            @Override
            public void onNearbyPassengerTaped(NearbyPassenger passenger) {

            }

            @Override
            public void onNearbyPassengerInfoTaped(NearbyPassenger passenger) {

            }

            @Override
            public void onDriverCurrentOrderTaped(DriverCurrentOrder order) {

            }
        });

        findViewById(R.id.btn_refuse).setOnClickListener(this);
        findViewById(R.id.btn_grab).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuse:
                showWaiting();
                // Both grab and refuse send the LocationManager position, not the driverCurrent
                // coordinates stored on dispatchOrder.
                ApiJsonRequest apiRequest = RequestFactory.order.creatRefuseOrderRequest(dispatchOrder.orderId, LocationManager.getLng(),
                        LocationManager.getLat());

                apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        hideWaiting();
                        AppInfo.showToast(getActivity(), "拒单成功");
                        stopCurrentDispatchOrderTime();
                        finish();
                    }

                    @Override
                    public void onRequestError(EDJError error) {
                        hideWaiting();
                        showEDJErro(error);
                    }
                });
                AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
                break;
            case R.id.btn_grab:
                showWaiting();
                // This reuses the apiRequest variable declared in the refuse case, because all
                // cases of a switch share one scope.
                apiRequest = RequestFactory.order.creatAcceptOrderRequest(dispatchOrder.orderId, LocationManager.getLng(),
                        LocationManager.getLat());
                apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        hideWaiting();
                        AppInfo.showToast(getActivity(), "接单成功");
                        stopCurrentDispatchOrderTime();
                        // reqAcceptOrderSuccess runs the base-class handling and then calls finish
                        // itself.
                        reqAcceptOrderSuccess();
                        finish();
                    }

                    @Override
                    public void onRequestError(EDJError error) {
                        hideWaiting();
                        showEDJErro(error);
                    }
                });

                AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
                break;
        }
    }

    @Override
    protected void reqAcceptOrderSuccess() {
        super.reqAcceptOrderSuccess();
        finish();
    }


    /**
     * Cancels the timer and drops the ticks it already queued. The field keeps the cancelled Timer
     * until startCurrentDispatchOrderTime replaces it.
     */
    public void stopCurrentDispatchOrderTime() {
        // The field keeps the cancelled Timer until startCurrentDispatchOrderTime replaces it.
        if (timer_QueryOrderStatus != null) {
            timer_QueryOrderStatus.cancel();
        }
        mMessageHandler.removeCallbacksAndMessages(null);
    }

    // 每秒刷新一次界面，每10秒查询一次订单状态
    public void startCurrentDispatchOrderTime() {
        if (timer_QueryOrderStatus != null) {
            timer_QueryOrderStatus.cancel();
        }
        // Any older timer is cancelled first, so only one ticks at a time; the new one runs on a
        // daemon thread.
        this.timer_QueryOrderStatus = new Timer(true);
        timer_QueryOrderStatus.schedule(new TimerTask() {
            @Override
            public void run() {

                // The post-increment compares the old value. Starting from 1, with the first tick
                // at delay 0, the tick at about 9 s sees 10, fires the status query and resets to
                // 1, giving one query every ten ticks.
                if (timerCount++ >= 10) {
                    // The 100 ms delay lets this tick's UPDATE_UI, sent with delay 0, be handled
                    // before the relocation and the status request.
                    ShuttleBusGrabOrderActivity.this.mMessageHandler.sendEmptyMessageDelayed(UPDATE_REQUEST_LOCATION, 100);
                    timerCount = 1;
                }

                ShuttleBusGrabOrderActivity.this.mMessageHandler.sendEmptyMessageDelayed(UPDATE_UI, 0);
            }
        }, 0, 1000L);
    }
}
