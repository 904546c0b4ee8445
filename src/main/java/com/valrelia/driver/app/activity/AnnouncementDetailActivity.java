/*
 * Shows one announcement passed in by the launching intent and lets the driver mark it read or
 * open its linked page. onCreate fills the text views that initView looked up and sets button
 * visibility from the message status and action. onClick either opens AgreementActivity with the
 * action or sends a read request through the shared network manager. While the status is 1 the
 * back key does nothing, so a successful read request, which finishes the activity, is the shown
 * way out.
 */
package com.valrelia.driver.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.activity.system.AgreementActivity;
import com.valrelia.driver.app.beans.MessageListBean;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;

import org.json.JSONObject;

public class AnnouncementDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tx_title;

    private TextView tx_timestamp;

    private TextView tx_content;

    private Button btn_more;

    private Button btn_setRead;

    private MessageListBean messageBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTopBar();
        setView(R.layout.activity_announcement);
        setTopTopic("公告内容");

        // The launching intent must carry a MessageListBean under "message"; with no extras or no
        // such key, the calls below throw a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        messageBean = bundle.getParcelable("message");
        tx_title.setText(messageBean.getTitle());

        tx_timestamp.setText(messageBean.getCreatedTime());
        tx_content.setText(messageBean.getContent());

        // Status 2 means read and 1 unread; for any other value neither branch runs and both
        // buttons keep the visibility they already had.
        if (messageBean.getStatus() == 2) {
            // 已经阅读
            getBtnLeft().setVisibility(View.VISIBLE);
            btn_setRead.setVisibility(View.GONE);
        } else if (messageBean.getStatus() == 1) {
            // 未阅读
            getBtnLeft().setVisibility(View.GONE);
            btn_setRead.setVisibility(View.VISIBLE);
        }
        // The more button appears only when the message has an action, so onClick never passes an
        // empty action to AgreementActivity.
        if(TextUtils.isEmpty(messageBean.getAction())){
            btn_more.setVisibility(View.GONE);
        }else{
            btn_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.btnLeft).setVisibility(View.GONE);
        tx_title = (TextView) findViewById(R.id.tx_announcement_title);
        tx_timestamp = (TextView) findViewById(R.id.tx_announcement_timestamp);
        tx_content = (TextView) findViewById(R.id.tx_announcement_detail);
        btn_more = (Button) findViewById(R.id.btn_announcement_more);
        btn_setRead = (Button) findViewById(R.id.btn_announcement_setRead);
        btn_more.setOnClickListener(this);
        btn_setRead.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless the status is 2, so an unread announcement stays open until the
        // read request succeeds and calls finish.
        if (messageBean.getStatus() == 2)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_announcement_more:
                Bundle bundle = new Bundle();
                bundle.putString("title","公告详情");
                bundle.putString("agreement", messageBean.getAction());
                jumpPage(AgreementActivity.class,bundle);
                break;
            case R.id.btn_announcement_setRead:
                // The read request is sent by message id; success closes the page, while failure
                // hides the waiting dialog, shows the error and leaves the button visible for a
                // retry.
                showWaiting("");
                ApiJsonRequest apiRequest = RequestFactory.message.createReadMessageRequest(messageBean.getId());
                apiRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        hideWaiting();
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
}
