/*
 * Shows routes fetched from the server and returns the one the driver taps to the calling
 * activity. onCreate wires the click handler and adapter, then fires reqDriverRoute, and the
 * paging hook onRequestList fires the same request again. The success callback swaps in the
 * fetched list. RouteAdapter reads the routeList field on every call, so what it draws follows
 * that swap. A tap stores the chosen route in the CustomerManager singleton and also in the result
 * intent.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.ListBase;
import com.valrelia.driver.app.beans.shuttlebus.Route;
import com.valrelia.driver.app.beans.shuttlebus.array.RouteList;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiObjectRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.common.network.EDJNetworkError;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.view.PincheListView;

import java.util.ArrayList;
import java.util.List;

public class ChoiseStationActivity extends ListBase {
    PincheListView listView;
    List<Route> routeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_nearby_route);

        getTextTitle().setText("选择路线");

        listView = (PincheListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // ListView positions count header views first, so the header count is subtracted.
                // With one header, tapping position 1 selects routeList index 0.
                Route route = routeList.get(position - listView.getHeaderViewsCount());
                CustomerManager.instance().setSelectRoute(route);
                Bundle bd = new Bundle();
                // The route travels as a Serializable extra under the key route, together with
                // RESULT_OK, for the caller's onActivityResult.
                bd.putSerializable("route", route);
                intent.putExtras(bd);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        RouteAdapter adapter = new RouteAdapter();
        initListView(listView, adapter);
        reqDriverRoute();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private void reqDriverRoute() {
        showWaiting();
        // The request always uses these fixed arguments, whatever start index or page size
        // onRequestList receives.
        ApiObjectRequest<RouteList> apiRequest = RequestFactory.route.creatQueryDriverRouteRequest("", "0", "20");
        apiRequest.setListener(new ApiRequest.ApiRequestListener<RouteList>() {
            @Override
            public void onRequestSuccess(RouteList response) {
                Logger.d("route reqDriverRoute_Suceess");
                // The field is replaced by the response's list rather than appended to, so each
                // response alone defines what the adapter shows.
                routeList = response.routeList;
                listView.onRefreshComplete();
                hideWaiting();
            }

            @Override
            public void onRequestError(EDJError error) {
                hideWaiting();
                // A network failure while the inherited startIndex is zero shows a full empty view
                // with a no-network icon. Any other error, or a network failure at a later index,
                // goes to showEDJErro.
                if (startIndex == 0 && error instanceof EDJNetworkError) {
                    showEmptyView("网络连接失败", R.drawable.nonetwork_icon);
                } else {
                    showEDJErro(error);
                }
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }

    /**
     * refresh, isTotal and onSuccess only delegate to ListBase.
     */
    @Override
    protected void refresh() {
        super.refresh();

    }

    @Override
    protected boolean isTotal() {
        return super.isTotal();
    }

    @Override
    protected void onRequestList(int startIndex, int pageSize) {
        super.onRequestList(startIndex, pageSize);
        reqDriverRoute();
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
    }

    class RouteAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return routeList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The adapter position used here excludes headers, unlike the position the click
            // listener receives, so it indexes routeList directly.
            Route route = routeList.get(position);
            if (convertView == null) {
                // A recycled row is reused as is, and a new one is inflated without a parent. In
                // both cases the three text views are looked up again on each call.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_driver_route_list, null);
            }
            TextView tv_driver_count = (TextView) convertView.findViewById(R.id.drive_route_count);

            TextView tv_route_station_begin = (TextView) convertView.findViewById(R.id.drive_route_start);
            TextView tv_route_station_end = (TextView) convertView.findViewById(R.id.drive_route_end);
            // The count is turned into a String because setText with an int would be taken as a
            // string resource id.
            tv_driver_count.setText(String.valueOf(route.driverCount));
            tv_route_station_begin.setText(route.bstationName);
            tv_route_station_end.setText(route.estationName);
            return convertView;
        }
    }
}
