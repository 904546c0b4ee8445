/*
 * Shows the driver's past orders as a paged list filled from the server. initView wires the list,
 * its adapter and a refresh listener, then fires the first request. reqDriverHistoryOrder asks for
 * up to pageSize orders starting at startIndex and, on success, appends them to orderList_driver,
 * which the inner adapter reads directly for every row. Pull-to-refresh clears that list and
 * resets startIndex to 0 before asking again, while load-more reuses the current offset, so
 * startIndex may only advance after a page arrives. Each row masks the passenger phone and derives
 * a name, a distance and a status label from the order.
 */
package com.valrelia.driver.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.beans.shuttlebus.DriverHistoryOrder;
import com.valrelia.driver.app.beans.shuttlebus.ShuttleBusOrderStatus;
import com.valrelia.driver.app.beans.shuttlebus.array.DriverHistoryOrderList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.common.network.EDJNetworkError;
import com.valrelia.driver.app.fragment.base.BaseFragment;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.view.PincheListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单
 */

public class HistoryOrderFragment extends BaseFragment {
    private PincheListView mListView;
    private View mView;

    private DriverHistoryAdatpter driverAdapter;
    /**
     * Offset of the next page to request; it grows by pageSize after each successful response, so
     * after three successful pages it reads 30.
     */
    private int startIndex = 0;
    /**
     * Page size sent with every request; a page shorter than this is taken as the last one.
     */
    private final int pageSize = 10;
    private boolean mIsLoadMore = true;
    // 首次启动 当前为true
    private Boolean mIsFirst = true;

    /**
     * 司机历史订单
     **/
    List<DriverHistoryOrder> orderList_driver = new ArrayList<DriverHistoryOrder>();
    private AdapterView.OnItemClickListener passengerHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }
    };
    /**
     * Attached to the list in initView; its body is empty, so tapping an order row does nothing.
     */
    private AdapterView.OnItemClickListener driverHistoryListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class builds the frame view first, then setView supplies this screen's layout;
        // the base view is what gets returned.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        setView(R.layout.fragment_history_order);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView() {
        super.initView();
        setTitle(mActivity.getResources()
                .getString(R.string.menu_history_order));

        setOnMenuClickListener(null);

        mListView = (PincheListView) findViewById(R.id.list_historyorder_bus);

        // The adapter keeps no data of its own and reads orderList_driver, so every change to that
        // list must be followed by notifyDataSetChanged.
        driverAdapter = new DriverHistoryAdatpter();
        mListView.setAdapter(driverAdapter);
        mListView.setOnItemClickListener(driverHistoryListener);
        // 滚动加载
        mListView.removeFootView();
        mListView
                .setonRefreshListener(new PincheListView.OnRefreshListener() {
                    @Override
                    public void onRequestLatest() {
                        // Rows are cleared and the adapter notified at once so stale orders are
                        // not shown while the first page reloads; startIndex back at 0 makes the
                        // next request start from the top.
                        orderList_driver.clear();
                        driverAdapter.notifyDataSetChanged();

                        startIndex = 0;
                        mIsLoadMore = true;
                        reqDriverHistoryOrder();
                    }

                    @Override
                    public void onLoadMore() {
                        // Uses the current startIndex, which already points past the last page
                        // received.
                        reqDriverHistoryOrder();
                    }
                });

        // 请求
        reqDriverHistoryOrder();
    }

    /**
     * 司机历史订单
     **/
    private void reqDriverHistoryOrder() {
        // The spinner is shown for every request, whether first load, refresh or load-more.
        showWaiting();
        // 司机历史订单
        ApiObjectRequest<DriverHistoryOrderList> apiRequest = RequestFactory.order.creatQueryDriverHistoryOrderRequest(String.valueOf(startIndex), String.valueOf(pageSize));
        apiRequest.setListener(new ApiRequest.ApiRequestListener<DriverHistoryOrderList>() {
            @Override
            public void onRequestSuccess(DriverHistoryOrderList response) {
                hideWaiting();
                // 成功
                orderList_driver.addAll(response.orderList);
                driverAdapter.notifyDataSetChanged();
                // 请求成功 设置起始位置
                startIndex += pageSize;
                mListView.finishFootView();
                mListView.onRefreshComplete();

                //判断是否加载下一页
                if (pageSize > response.orderList.size()) {
                    mListView.removeFootView();
                } else {
                    // 加载下一页时候增加FOOTER
                    mListView.addFootView();
                }
                // 停止动画
                hideWaiting();
                mListView.onRefreshComplete();
                mListView.finishFootView();

                // 当前长度判断
                if (orderList_driver.size() <= 0) {
                    showEmptyView("暂无订单", R.drawable.order_icon);
                }
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                // 失败
                mListView.onRefreshComplete();
                mListView.finishFootView();

                // A network failure on the first page (startIndex still 0) replaces the list with
                // an offline empty view; failures on later pages, or errors of other kinds, go to
                // the generic error display and keep the rows already shown.
                if (startIndex == 0 && error instanceof EDJNetworkError) {
                    showEmptyView("网络连接失败", R.drawable.nonetwork_icon);
                } else {
                    showEDJErro(error);
                }
            }
        });
        // The request is queued on the app-wide network manager; the listener above runs when it
        // completes.
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    /**
     * 司机历史订单
     **/
    private class DriverHistoryAdatpter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count always mirrors the shared list, so new rows appear only after
            // notifyDataSetChanged.
            return orderList_driver.size();
        }

        @Override
        public Object getItem(int position) {
            return orderList_driver.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new view is inflated and its text views cached in a ViewHolder
            // tag only when no old view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shuttlebus_customer_history, null);
                viewHolder = new ViewHolder();
                viewHolder.tx_name = (TextView) convertView.findViewById(R.id.tv_busorder_name);
                viewHolder.tx_phone = (TextView) convertView.findViewById(R.id.tv_busorder_phone);
                viewHolder.tx_distance_time = (TextView) convertView.findViewById(R.id.tv_busorder_distance_time);
                viewHolder.tx_money = (TextView) convertView.findViewById(R.id.tv_busorder_money);
                viewHolder.tx_status = (TextView) convertView.findViewById(R.id.tv_busorder_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DriverHistoryOrder bean = orderList_driver.get(position);

            // 隐藏手机号中间四位
            String phone = bean.passengerPhone;
            // Phones of at least 11 characters keep the first three and characters 8 to 11, hiding
            // the middle four, so 12345678901 becomes 123****8901; shorter values are shown
            // unmasked.
            if (phone.length() >= 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
            viewHolder.tx_phone.setText(phone);

            // Without a name the row shows the word for passenger plus the last three digits of an
            // 11-character phone, so 12345678901 gives 901; shorter phones are appended whole.
            if (!TextUtils.isEmpty(bean.passengerName)) {
                viewHolder.tx_name.setText(bean.passengerName);
            } else {
                String passengerPhone = bean.passengerPhone;
                if (passengerPhone.length() >= 11) {
                    passengerPhone = passengerPhone.substring(8, 11);
                }
                viewHolder.tx_name.setText("乘客" + passengerPhone);
            }

            // 已取消或上车超时的订单里程显示为0
            if (ShuttleBusOrderStatus.valueOf(bean.status.shortValue()) == ShuttleBusOrderStatus.STATUS_PASSENGER_CANCEL_BEFORE_ABOARD
                    || ShuttleBusOrderStatus.valueOf(bean.status.shortValue()) == ShuttleBusOrderStatus.STATUS_DRIVER_CANCEL_BEFORE_ABOARD
                    || ShuttleBusOrderStatus.valueOf(bean.status.shortValue()) == ShuttleBusOrderStatus.STATUS_PASSENGER_ABOARD_TIMEOUT) {

                viewHolder.tx_distance_time.setText("0公里，" + bean.orderedTime);

            } else {
                // Distances under 0.5 read as less than 1 km; others are rounded with Math.rint,
                // which rounds halves to even, so 2.5 shows 2 and 3.5 shows 4.
                if (bean.ridingDistance < 0.5) {
                    viewHolder.tx_distance_time.setText("<1公里，" + bean.orderedTime);
                } else {
                    viewHolder.tx_distance_time.setText((int) Math.rint(bean.ridingDistance) + "公里，" + bean.orderedTime);
                }
            }


            // The amount is rounded the same way and shown as a bare whole number with no unit.
            viewHolder.tx_money.setText((int) Math.rint(bean.actualAmount) + "");
            // The label text comes from the enum entry matching the order's numeric status.
            ShuttleBusOrderStatus status = ShuttleBusOrderStatus.valueOf(bean.status.shortValue());
            viewHolder.tx_status.setText(status.getStatus());
            return convertView;
        }
    }

    /**
     * Caches a row's text views so recycled rows skip repeated findViewById lookups.
     */
    public static class ViewHolder {
        public TextView tx_name;
        public TextView tx_phone;
        public TextView tx_distance_time;
        public TextView tx_money;
        public TextView tx_status;
    }
}
