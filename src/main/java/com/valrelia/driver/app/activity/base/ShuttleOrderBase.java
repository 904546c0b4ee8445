/*
 * Base activity for shuttle order screens. While the activity exists, a receiver registered in
 * onCreate and removed in onDestroy takes two broadcast actions carrying serialized order lists
 * and passes them to onGetDriverOrder and onGetCurrentDispatchOrder, empty hooks that subclasses
 * override. It also sends cancel, accept and refuse requests through the network manager's queue,
 * showing the waiting indicator until the request's listener fires. reqAcceptOrderSuccess asks
 * ShuttleOrderManager to reload both order lists and plays the accept sound.
 */
package com.valrelia.driver.app.activity.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.beans.shuttlebus.PassengerCurrentOrder;
import com.valrelia.driver.app.beans.shuttlebus.array.CurrentDispatchOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverCurrentOrderList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.LocationManager;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.KKNotify;

import org.json.JSONObject;

public class ShuttleOrderBase extends BaseActivity{

    /**
     * The two actions are checked separately, and an intent matching neither is ignored. The
     * extras are cast to the list types, so a sender must store those types under "driverorder"
     * and "currentdispathorder"; a missing extra reaches the hook as null.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Returning here keeps equals from being called on a null action.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if(action.equals("kk.driver_order_status_change")) {
                DriverCurrentOrderList driverorder = (DriverCurrentOrderList) intent.getSerializableExtra("driverorder");
                onGetDriverOrder(driverorder);
            }
            if(action.equals("kk.currentdispatchorder_status_change")) {
                CurrentDispatchOrderList currentdispathorder = (CurrentDispatchOrderList) intent.getSerializableExtra("currentdispathorder");
                onGetCurrentDispatchOrder(currentdispathorder);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("kk.driver_order_status_change");
        filter.addAction("kk.currentdispatchorder_status_change");
        // The matching unregister in onDestroy ties the receiver's lifetime to the activity's.
        registerReceiver(receiver, filter);
    }

    protected void onGetCurrentDispatchOrder(CurrentDispatchOrderList dispatchOrder){
    }

    protected void onGetDriverOrder(DriverCurrentOrderList driverOrder){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * The wrapper always hides the waiting indicator before forwarding; listener may be null, in
     * which case the request still runs and only the indicator is cleared.
     */
    protected void reqCancelOrder(String orderId , String longitude ,String latitude,
                               final ApiRequest.ApiRequestListener listener){
        ApiJsonRequest apiRequest = RequestFactory.shuttle.creatCancelOrderRequest(orderId, longitude, latitude);
        apiRequest.setListener(new ApiRequest.ApiRequestListener() {
            @Override
            public void onRequestSuccess(Object response) {
                hideWaiting();
                if(listener != null) listener.onRequestSuccess(response);
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                if(listener != null) listener.onRequestError(error);
            }
        });
        // The indicator is shown before enqueueing, so it is already up when either callback hides
        // it.
        showWaiting();
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    protected void onGetPassengerCurrentOrder(PassengerCurrentOrder order){

    }

    protected void noPassengerCurrentOrder() {

    }
    protected void reqAcceptOrderSuccess(){
        ShuttleOrderManager.instance().getCurrentDispatchOrder();
        ShuttleOrderManager.instance().getDriverOrder();
        KKNotify.getInstance(getActivity()).playAccpetOrderSound();
    }
    protected void reqRefuseOrder(String id) {
        showWaiting();
        // Unlike reqCancelOrder, this uses the order factory and reads the position from
        // LocationManager instead of taking it as parameters. Success only shows a toast, and
        // errors go to showEDJErro.
        ApiJsonRequest apiRequest = RequestFactory.order.creatRefuseOrderRequest(id, LocationManager.getLng(), LocationManager.getLat());
        apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>()  {

            @Override
            public void onRequestSuccess(JSONObject result) {
                hideWaiting();
                AppInfo.showToast(getActivity(), "拒单成功");
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                showEDJErro(error);
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }
    protected void reqAcceptOrder(String id) {
        showWaiting();
        // Same flow as reqRefuseOrder; it does not call reqAcceptOrderSuccess, so a subclass that
        // wants the order lists reloaded must call it itself.
        ApiJsonRequest apiRequest = RequestFactory.order.creatAcceptOrderRequest(id, LocationManager.getLng(),LocationManager.getLat() );
        apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>()  {

            @Override
            public void onRequestSuccess(JSONObject result) {
                hideWaiting();
                AppInfo.showToast(getActivity(), "接单成功");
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
