/*
 * Logs a driver in by phone number and password, and offers links to password reset, the driver
 * sign-up page and a support phone call. initView wires the fields and click handlers, and onClick
 * routes each tap. reqLogin checks the phone number and sends the login request with the push
 * client id. On success it stores the token and phone, uploads push tokens and opens
 * MainFragmentActivity. The login button stays disabled for the whole request, and back must be
 * pressed twice within two seconds to exit the app.
 */
package com.valrelia.driver.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelia.driver.app.AppConstant;
import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.activity.system.AgreementActivity;
import com.valrelia.driver.app.activity.system.ResetPasswordActivity;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.GetuiManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.receiver.VerifycodeReceiver;
import com.valrelia.driver.app.receiver.push.PushHelper;
import com.valrelia.driver.app.utils.AuthCodeReceiver;
import com.valrelia.driver.app.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int SMS_LOGIN_REQ_CODE = 0;

    private static final int WAITING_TIME = 60;

    private EditText edtPhone;
    private EditText edtPassword;
    private Button btnLogin;
    private Button btnForgotPassword;// 忘记密码

    private Timer timer;
    private TimerTask timerTask;

    private String token;
    private int waitingSeconds = 0;
    private String smsContent;
    private String smsLimit;
    private String smsChannel;
    private Integer smsTimeCount = 0;

    private VerifycodeReceiver smsContentObserver;
    private Timer loginStatusTimer;
    private TimerTask loginStatusTask;
    private Handler loginStatusHander = new Handler();

    private boolean mCheckStatus = true;

    AuthCodeReceiver authCodeReceiver;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * Time of the last back press that only showed the exit hint; zero until the first press.
     */
    long mExitTime; // 退出 时 用到的 时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_login);
        final TextView middleTitle = (TextView) findViewById(R.id.title_middle);
        middleTitle.setVisibility(View.VISIBLE);
        middleTitle.setText("登录");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLoginStatus();
    }

    @Override
    protected void initView() {
        // The top-bar left button is hidden, so leaving this screen goes through onBackPressed.
        findViewById(R.id.btnLeft).setVisibility(View.GONE);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtPassword = (EditText) findViewById(R.id.edt_verifycode);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnForgotPassword = (Button) findViewById(R.id.btn_forgot_password);

        btnForgotPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        findViewById(R.id.tx_login_kkdriver).setOnClickListener(this);
        findViewById(R.id.tx_kkphone).setOnClickListener(this);
        initTextEvent();
    }

    private void initTextEvent() {
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        });

        // Capping input at 11 characters matches the length checkPhone demands, so a longer number
        // cannot be typed.
        edtPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_forgot_password:
                jumpPage(ResetPasswordActivity.class);
                break;
            case R.id.tx_login_kkdriver:
                Bundle bundle = new Bundle();
                // The sign-up page opens in AgreementActivity, which receives a title and the
                // fixed URL constant under "agreement", the same keys the announcement screen
                // uses.
                bundle.putString("title", "报名KK车主");
                bundle.putString("agreement",
                        AppConstant.H5_URL_APPLY_DRIVER);
                jumpPage(AgreementActivity.class, bundle);
                break;
            case R.id.tx_kkphone:
                Util.callPhone(this, "客服电话", "4000000000");
                break;
            case R.id.btn_login:
                reqLogin();
                break;
        }
    }

    /**
     * 正则表达式 验证手机号
     * 
     * @param content 需要验证的手机号码
     * @return 是否为11位数字
     */
    private boolean checkPhone(String content) {
        // The whole string must be exactly 11 digits: "12345678901" passes, while "1234567890" or
        // a value with an inner space fails and shows a toast; outer spaces are already trimmed by
        // reqLogin.
        if (content.matches("^\\d{11}$")) {
            return true;
        }
        AppInfo.showToast(LoginActivity.this, "请输入正确的手机号码");
        return false;
    }

    /**
     * 正则表达式 验证验证码
     * 
     * @param content 需要验证的验证码
     * @return 是否为4位数字
     */
    private boolean checkVerifycode(String content) {
        // Same check for four digits: "1234" passes, "123" or "12a4" fails with a toast.
        if (content.matches("^\\d{4}$")) {
            return true;
        }
        AppInfo.showToast(LoginActivity.this, "请输入正确的验证码");
        return false;
    }

    /**
     * 开始登录
     */
    private void reqLogin() {
        // Disabled before validation so a double tap cannot send two logins; every exit path
        // below, whether success, error or a rejected phone, turns it back on.
        btnLogin.setEnabled(false);
        final String phone = edtPhone.getText().toString().trim();
        // The password is sent as typed after trimming, with no format check of its own.
        final String pwd = edtPassword.getText().toString().trim();
        if (checkPhone(phone)) {
            showWaiting("");
            // The push client id from GetuiManager is sent along with the credentials.
            ApiJsonRequest apiJsonRequest = RequestFactory.system
                    .creatLoginRequest(phone, pwd, GetuiManager.getClientId());
            apiJsonRequest
                    .setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
                        @Override
                        public void onRequestSuccess(JSONObject response) {
                            // Both fields are cleared before the token is read, so they stay empty
                            // even if parsing fails below.
                            edtPhone.setText("");
                            edtPassword.setText("");
                            btnLogin.setEnabled(true);
                            try {
                                // A response without a "token" key throws here; the catch then
                                // only hides the waiting dialog, and the driver stays on this
                                // screen without being logged in.
                                token = response.getString("token");
                                CustomerManager.instance().saveToken(token);
                                PushHelper.instance().uploadNewPushToken();
                                PushHelper.instance().uploadGeTuiToken();
                                CustomerManager.instance().savePhone(phone);
                                hideWaiting();
                                jumpPage(MainFragmentActivity.class);
                            } catch (Exception e) {
                                hideWaiting();
                            }

                        }

                        @Override
                        public void onRequestError(EDJError error) {
                            btnLogin.setEnabled(true);
                            showEDJErro(error);
                            hideWaiting();
                        }
                    });
            AppProxyFactory.getProxy().getNetworkManager()
                    .enqueueRequest(apiJsonRequest);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * 停止登录状态定时器并隐藏等待框
     */
    public void stopLoginStatus() {
        // Each timer and task is cancelled and nulled only if present, so a repeated call, as from
        // onDestroy, just hides the waiting dialog again.
        hideWaiting();
        if (loginStatusTimer != null) {
            loginStatusTimer.cancel();
            loginStatusTimer = null;
        }

        if (loginStatusTask != null) {
            loginStatusTask.cancel();
            loginStatusTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 点击两次 退出
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Example: with mExitTime 0, a press at 10000 ms is more than 2000 ms later, so it shows
        // the hint and stores 10000; a press at 11500 is within 2000 ms and exits, while one at
        // 13000 would show the hint again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            AppInfo.showToast(this, "再按一次退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            // The app-wide exit runs before the default back handling closes this activity.
            EDJApp.getInstance().exit();
            super.onBackPressed();
        }
    }

}
