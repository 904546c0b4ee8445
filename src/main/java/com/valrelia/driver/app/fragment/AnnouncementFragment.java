/*
 * Shows announcements fetched from the server in pages of 10 in a pull-to-refresh list, and opens
 * a detail screen when a row is tapped. startIndex is the offset of the next page and advances by
 * pageSize only when a page returns rows. Pull-to-refresh and onResume clear the list and restart
 * from offset 0, while load-more appends the page at the current offset. A footer stays after a
 * full page and is removed after a short or empty one, which marks the end of the data. The
 * adapter reads messageListBeans directly, so each change to that list is followed by
 * notifyDataSetChanged.
 */
package com.valrelia.driver.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.AnnouncementDetailActivity;
import com.valrelia.driver.app.beans.MessageListBean;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiArrayRequest;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.common.network.EDJNetworkError;
import com.valrelia.driver.app.fragment.base.BaseFragment;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.TimeUtil;
import com.valrelia.driver.app.view.PincheListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnnouncementFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    private View mView;
    private PincheListView mMessageListView;
    private MessageListAdapter mAdapter;

    private int startIndex = 0;
    private final int pageSize = 10;
    private boolean mIsLoadMore = true;
    private Boolean mIsFirst = true;

    private List<MessageListBean> messageListBeans = new ArrayList<MessageListBean>();
    private final String Review_Avatar = "avatar";
    private final String Review_Car = "car";
    private final String Review_Driver = "driver";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the history-order layout; initView looks up its list view by id.
        setView(R.layout.fragment_history_order);
        return mView;
    }

    @Override
    public void initView() {
        super.initView();

        setTitle(mActivity.getResources()
                .getString(R.string.menu_announcement));
        setOnMenuClickListener(null);

        mMessageListView = (PincheListView) findViewById(R.id.list_historyorder_bus);
        mAdapter = new MessageListAdapter();
        mMessageListView.setAdapter(mAdapter);
        mMessageListView.setOnItemClickListener(this);
        mMessageListView.setSupportdRefresh(true);
        // onRequestLatest empties the list and restarts from offset 0. onLoadMore keeps the rows
        // and requests the page at the current startIndex, so new rows are appended.
        mMessageListView
                .setonRefreshListener(new PincheListView.OnRefreshListener() {

                    @Override
                    public void onRequestLatest() {
                        messageListBeans.clear();
                        mAdapter.notifyDataSetChanged();
                        startIndex = 0;
                        mIsLoadMore = true;
                        reqQueryMessage();
                    }

                    @Override
                    public void onLoadMore() {
                        reqQueryMessage();
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment becomes visible again, for example after the detail screen
        // closes, so the list is rebuilt from the first page.
        messageListBeans.clear();
        mAdapter.notifyDataSetChanged();
        startIndex = 0;
        reqQueryMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void reqQueryMessage() {
        // The waiting indicator shown here is hidden in both the success and the error callback.
        showWaiting();

        ApiArrayRequest<MessageListBean> apiRequest = RequestFactory.message
                .createQueryMessageListRequest(startIndex, pageSize);
        apiRequest
                .setListener(new ApiRequest.ApiRequestListener<ArrayList<MessageListBean>>() {

                    @Override
                    public void onRequestSuccess(
                            ArrayList<MessageListBean> response) {
                        if (response != null && response.size() > 0) {
                            messageListBeans.addAll(response);
                            mAdapter.notifyDataSetChanged();
                            // A non-empty page moves the offset forward, for example from 0 to 10,
                            // so the next load-more asks for rows 10 to 19.
                            startIndex += pageSize;
                            mMessageListView.finishFootView();
                            mMessageListView.onRefreshComplete();
                            // A page shorter than pageSize, such as 4 of 10, is treated as the
                            // last, so the footer is removed. A full page of 10 keeps the footer
                            // so more can be loaded.
                            if (pageSize > response.size()) {
                                mMessageListView.removeFootView();
                            } else {
                                mMessageListView.addFootView();
                            }
                        } else {// 没有更多数据
                            // An empty page leaves startIndex unchanged and only removes the
                            // footer.
                            mMessageListView.removeFootView();
                        }
                        hideWaiting();
                        // These run on every success path, empty or not, so the refresh header and
                        // footer always stop their loading state.
                        mMessageListView.onRefreshComplete();
                        mMessageListView.finishFootView();
                        // The empty view appears only when no rows have been loaded at all; the
                        // text means "no announcements yet".
                        if (messageListBeans.size() <= 0) {
                            showEmptyView("暂无公告",
                                    R.drawable.order_icon);
                            return;
                        }

                    }

                    @Override
                    public void onRequestError(EDJError error) {
                        hideWaiting();
                        mMessageListView.onRefreshComplete();
                        mMessageListView.finishFootView();
                        // The full-screen "network connection failed" view appears only when
                        // nothing has loaded yet and the error is a network error. Other cases
                        // keep the existing rows and report the error through showEDJErro.
                        if (startIndex == 0 && error instanceof EDJNetworkError) {
                            showEmptyView("网络连接失败",
                                    R.drawable.nonetwork_icon);
                        } else {
                            showEDJErro(error);
                        }
                    }
                });
        AppProxyFactory.getProxy().getNetworkManager()
                .enqueueRequest(apiRequest);
    }

    /**
     * Marks one message as read on the server; both results are ignored.
     */
    private void reqReadMessage(long id) {
        ApiJsonRequest apiRequest = RequestFactory.message
                .createReadMessageRequest(id);
        apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {

            @Override
            public void onRequestSuccess(JSONObject response) {

            }

            @Override
            public void onRequestError(EDJError error) {

            }
        });
        AppProxyFactory.getProxy().getNetworkManager()
                .enqueueRequest(apiRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's first row is its refresh header
        MessageListBean listBean = messageListBeans.get(position - 1);
        ViewHolder tag = (ViewHolder) view.getTag();

        Intent intent = new Intent(mView.getContext(), AnnouncementDetailActivity.class);
        // putExtra accepts the bean only because MessageListBean is Serializable or Parcelable.
        intent.putExtra("message", listBean);
        startActivity(intent);
    }

    /**
     * Holds a row's views so findViewById runs once per inflated row, not on every bind.
     */
    public static class ViewHolder {
        TextView tx_date;
        TextView tx_title;
        TextView tx_flag;
        ImageView img_dot;
    }

    private class MessageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageListBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return messageListBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its holder in its tag, so inflation happens only for
            // new rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mView.getContext()).inflate(
                        R.layout.item_messagelist, parent, false);
                holder = new ViewHolder();
                holder.tx_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
                holder.tx_date = (TextView) convertView.findViewById(R.id.tv_msg_date);
                holder.img_dot = (ImageView) convertView.findViewById(R.id.img_unread_dot);
                holder.tx_flag = (TextView) convertView.findViewById(R.id.tv_msg_flag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MessageListBean bean = messageListBeans.get(position);
            holder.tx_title.setText(bean.getTitle());
            holder.tx_date.setText(TimeUtil.formatTime(bean.getCreatedTime()));
            // Status 1 shows the dot. Any other value hides it with INVISIBLE, which keeps its
            // space so the row layout doesn't shift.
            if (bean.getStatus() == 1) {
                holder.img_dot.setVisibility(View.VISIBLE);
            } else {
                holder.img_dot.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

}
