/*
 * Keeps the driver's shuttle order state and fetches it from the server, then hands the results to
 * the UI. Each request method builds a request through RequestFactory, attaches a listener and
 * queues it on the shared network manager; results arrive later in the listener. Dispatch results
 * are broadcast to the shuttle screens when one of them is on top. Otherwise, if they contain an
 * order id not already in currentDispatchOrderList, they open the main shuttle screen. Driver
 * order results update currentOrderCount and are always broadcast. Order ids are also kept in
 * ObjectCache under "orderlist".
 */
package com.valrelia.driver.app.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusGrabOrderActivity;
import com.valrelia.driver.app.beans.shuttlebus.CurrentDispatchOrder;
import com.valrelia.driver.app.beans.shuttlebus.Parameter;
import com.valrelia.driver.app.beans.shuttlebus.ParameterList;
import com.valrelia.driver.app.beans.shuttlebus.array.CurrentDispatchOrderList;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverCurrentOrderList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.receiver.push.PushStatusType;
import com.valrelia.driver.app.receiver.push.activity.OrderNotificationActivity;
import com.valrelia.driver.app.utils.BackgroundUtils;
import com.valrelia.driver.app.utils.cache.ObjectCache;
import com.valrelia.driver.app.view.ShuttleBusGrabOrderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShuttleOrderManager {

    /**
     * Single shared object, created the first time instance() is called.
     */
    private static ShuttleOrderManager instance;

    /**
     * Size of the last driver order list received; set by sendDriverOrder just before its
     * broadcast.
     */
    public int currentOrderCount = 0;
	/**
	 * Dispatch orders already known to the driver; isNewOrder compares each incoming order id
	 * against this list.
	 */
	public ArrayList<CurrentDispatchOrder> currentDispatchOrderList = new ArrayList<CurrentDispatchOrder>();
	public ArrayList<ShuttleBusGrabOrderView> currentDispatchLayoutList = new ArrayList<ShuttleBusGrabOrderView>();

	/**
	 * Broadcast action for dispatch results; the list travels in the CURRENTDISPATHORDER extra.
	 */
	public static final String CURRENTDISPATCHORDER_STATUS_CHANGE = "kk.currentdispatchorder_status_change";
	/**
	 * Broadcast action for driver order results; the list travels in the DRIVERORDER extra.
	 */
	public static final String DRIVER_ORDER_STATUS_CHANGE = "kk.driver_order_status_change";

	public static final String CURRENTDISPATHORDER = "currentdispathorder";
	public static final String DRIVERORDER = "driverorder";

    /**
     * Order status codes 1 to 15, compared against an order's status value, as
     * CurrentPassengerOverlay does with WAIT_PASSENGER_GETON.
     */
    public static final int WAIT_MATCH_DRIVER = 1;
    public static final int WAIT_DRIVER_ACCEPT = 2;
    public static final int WAIT_PASSENGER_GETON = 3;
    public static final int PASSENGER_CONFIRM_GETON = 4;
    public static final int WAIT_PASSENGER_PAY = 5;
    public static final int PASSENGER_ONLINE_PAY = 6;
    public static final int PASSENGER_CONFIRM_FINISH = 7;
    public static final int PASSENGER_CANNOT_PAY = 8;
    public static final int NO_MATCH_DRIVER = 9;
    public static final int NO_DRIVER_ACCEPT = 10;
    public static final int PASSENGER_CANCEL_AT_MATCH = 11;
    public static final int PASSENGER_CANCEL_AT_ACCEPT = 12;
    public static final int PASSENGER_CANCEL_BEFORE_GETON = 13;
    public static final int DRIVER_CANCEL_BEFORE_GETON = 14;
    public static final int PASSENGER_GETON_TIMEOUT = 15;

    /**
     * Manager review codes; note that 31 means invalid and 32 means valid.
     */
    public static final int MANAGER_PROCESSING = 30;
    public static final int MANAGER_CONFIRM_VALID = 32;
    public static final int MANAGER_CONFIRM_INVALID = 31;

    private static final String ORDERSTATUS_CACHE_PREFERENCE_NAME = "orderstatus_cache";

	
	/**
	 * Creates the manager on the first call and returns that same object on every later call.
	 */
	public static ShuttleOrderManager instance() {
		if(instance == null) {
			instance = new ShuttleOrderManager();
		}
		return instance;
		
	}
	
	public static void handlerPushOrder(String orderId, int status) {
	}
	
	/**
	 * 保存订单id
	 */
	public void saveToOrderList(String id) {	
		// Reads back the whole cached list, appends to it and writes it back under the same key;
		// saving an id twice stores it twice.
		List<String> list = getOrderList();
		
		if (list == null) {
			list = new ArrayList<String>();
		}
		list.add(id);
		 
		ObjectCache.setObject("orderlist", list);
	}
	
	/**
	 * 读取订单id列表
	 */
	@SuppressWarnings("unchecked")
	public List<String> getOrderList() {
		// Returns null when nothing has been cached under "orderlist" yet, which saveToOrderList
		// handles.
		return (List<String>)ObjectCache.getObject("orderlist");
	}
	
	
	
	// 请求当前派单信息
    public void getCurrentDispatchOrder() {
    	
    	// The response is handled asynchronously in the listener; nothing is returned to the
    	// caller.
    	ApiObjectRequest<CurrentDispatchOrderList> getCurrentDispatch = RequestFactory.order.creatQueryCurrentDispatchOrder("0","20");
    	getCurrentDispatch.setListener(new ApiRequest.ApiRequestListener<CurrentDispatchOrderList>() {

            @Override
            public void onRequestSuccess(CurrentDispatchOrderList responseBody) {
               
            	// Decides between broadcasting and opening the main shuttle screen; see
            	// showDriverDispatchOrder.
            	showDriverDispatchOrder(responseBody);
			}

			@Override
			public void onRequestError(EDJError error) {

			}
		});
        
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(getCurrentDispatch);
    }

    /**
     * 请求司机当前订单信息
     */
    public void getDriverOrder() {

        ApiObjectRequest<DriverCurrentOrderList> apiObjectRequest = RequestFactory.order.creatQueryDriverCurrentOrderRequest("0", "100");

        apiObjectRequest.setListener(new ApiRequest.ApiRequestListener<DriverCurrentOrderList>() {

            @Override
            public void onRequestSuccess(DriverCurrentOrderList responseBody) {

                // Stores the order count and broadcasts the list to any registered receiver.
                sendDriverOrder(responseBody);
            }

            @Override
            public void onRequestError(EDJError error) {

            }
        });

        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiObjectRequest);
    }

    /**
     * 请求系统参数
     */
    public void reqQueryParameter() {

        ApiObjectRequest apiObjectRequest = RequestFactory.system.createQueryParameter();

        apiObjectRequest.setListener(new ApiRequest.ApiRequestListener<ParameterList>() {

            @Override
            public void onRequestSuccess(ParameterList response) {

                if (response != null) {

                    // Each parameter is checked against both ids, so one pass forwards both report
                    // intervals to CustomerManager; if an id repeats, the last match is the one
                    // kept.
                    for (int index = 0; index < response.parameterList.size(); index++) {

                        Parameter parameter = response.parameterList.get(index);

                        if(TextUtils.equals(parameter.id, "working_without_order_report_interval")) {
                            CustomerManager.instance().setmWorkingWithOutOrder(parameter);
                        }

                        if(TextUtils.equals(parameter.id, "working_with_order_report_interval")) {
                            CustomerManager.instance().setmWorkingWithOrder(parameter);
                        }
                    }
                }
            }

            @Override
            public void onRequestError(EDJError error) {

            }
        });

        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiObjectRequest);
    }



    private void showDriverDispatchOrder(CurrentDispatchOrderList orderList) {

        // If the app is in front and the last activity is the main or the grab-order screen, the
        // list is always broadcast, whether or not it holds new orders.
        if(BackgroundUtils.getInstance().isAppOnForeground() && (EDJApp.getInstance().getLastActivity() instanceof ShuttleBusDriverMainActivity || EDJApp.getInstance().getLastActivity() instanceof ShuttleBusGrabOrderActivity)) {
            sendCurrentDispatchOrder(orderList);
        }  else if(isNewOrder(orderList)) { // 有新订单规则
            if (BackgroundUtils.getInstance().isAppOnForeground()) {
                if (EDJApp.getInstance().getLastActivity() instanceof ShuttleBusDriverMainActivity) {
                    sendCurrentDispatchOrder(orderList);
                } else {

                    goToShuttleBusDriverMainActivity(orderList);
                }
            } else {
                goToShuttleBusDriverMainActivity(orderList);
            }
        }
    }

    private void goToShuttleBusDriverMainActivity(CurrentDispatchOrderList orderList) {
        // The application context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = EDJApp.getInstance();

        // When some activity has been recorded, the main screen opens directly and carries the
        // order list as a serializable "orderList" extra. When none has been recorded, a
        // notification activity opens instead, with the grab-order push status.
        if (EDJApp.getInstance().getLastActivity() != null) {

            Intent intent = new Intent(EDJApp.getInstance()
                    .getLastActivity(), ShuttleBusDriverMainActivity.class);

            Bundle bd = new Bundle();
            bd.putSerializable("orderList", orderList);
            intent.putExtras(bd);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context,
                    OrderNotificationActivity.class);
            intent.putExtra("status", PushStatusType.GrabingOrderPush.getValue());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private boolean isNewOrder(CurrentDispatchOrderList orderList) {

        boolean isNewOrder = false;

        // An empty response never counts as new. With an empty known list, any non-empty response
        // counts as new.
        if(orderList.dispatchList.size() == 0) {
            isNewOrder = false;
        } else if(currentDispatchOrderList.size() == 0) {
            isNewOrder = true;
        } else {

            // Returns true at the first incoming id that has no match among the known orders. For
            // example, known [A, B] and incoming [B, C] give true at C, while incoming [A] gives
            // false. TextUtils.equals also treats two null ids as equal.
            for(CurrentDispatchOrder order:orderList.dispatchList) {

                boolean isHad = false;

                for(CurrentDispatchOrder tempOrder: currentDispatchOrderList) {

                    if(TextUtils.equals(order.orderId, tempOrder.orderId)) {
                        isHad = true;
                        break;
                    }
                }

                if(!isHad) {
                    isNewOrder = true;
                    break;
                }
            }
        }

        return isNewOrder;
    }

    private void sendDriverOrder(DriverCurrentOrderList order) {
        // The count is set before the broadcast so that receivers reading currentOrderCount see
        // the new value.
        currentOrderCount = order.orderList.size();
        Intent intent = new Intent();
        intent.setAction(DRIVER_ORDER_STATUS_CHANGE);
        intent.putExtra(DRIVERORDER, order);
        EDJApp.getInstance().sendBroadcast(intent);
    }

    private void sendCurrentDispatchOrder(CurrentDispatchOrderList order) {
        Intent intent = new Intent();
        intent.setAction(CURRENTDISPATCHORDER_STATUS_CHANGE);
        intent.putExtra(CURRENTDISPATHORDER, order);
        EDJApp.getInstance().sendBroadcast(intent);
    }

    public void reportDial(String orderId) {

        // Sends a report that the order's number was dialed; the reply is not used.
        ApiJsonRequest request = RequestFactory.order.createReportDialRequest(orderId);
        request.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {

            @Override
            public void onRequestSuccess(JSONObject response) {

            }

            @Override
            public void onRequestError(EDJError error) {

            }
        });

        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(request);
    }
	
}
