/*
 * Lets a user reset their password with a phone number, an SMS code and a new password, then logs
 * straight in with the new password. Asking for a code sends a prelogin request and, on success,
 * starts a countdown that disables the code button once a second until waitingSeconds reaches
 * zero. Submitting validates the three fields, sends the reset request, and on success chains into
 * reqLogin, which saves the token and phone and opens MainFragmentActivity. An SMS content
 * observer is registered in onStart and removed in onStop and onDestroy, and it fills the code
 * field when a code is reported. Timers are cancelled in onDestroy.
 */
package com.valrelia.driver.app.activity.system;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.MainFragmentActivity;
import com.valrelia.driver.app.activity.base.BaseActivity;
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
import com.valrelia.driver.app.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, VerifycodeReceiver.VerifycodeListener{
	private static final int SMS_LOGIN_REQ_CODE = 0;
	private static final int WAITING_TIME = 60;

	private EditText edtPhone;
	private EditText edtVerifycode;
	private EditText edtNewPassword;
	private Button btnLogin;
	private Button btnGetVerifyCode;

	private String smsContent;
	private String smsChannel;
	private String smsLimit;
	/**
	 * Seconds left in the code-request countdown; while it is above zero the phone field's watcher
	 * leaves the code button alone.
	 */
	private int waitingSeconds = 0;
	private Integer smsTimeCount = 0;
	private TimerTask loginStatusTask;
	private Timer loginStatusTimer;
	private Handler loginStatusHander = new Handler();
	private Timer timer;
	private TimerTask timerTask;
	private String token;
	private VerifycodeReceiver smsContentObserver;
    AuthCodeReceiver authCodeReceiver;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_reset_password);
		getTextTitle().setText("重置密码");
	}

	@Override
	protected void initView() {
		super.initView();
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		edtVerifycode = (EditText) findViewById(R.id.edt_verifycode);
		edtNewPassword = (EditText) findViewById(R.id.edt_new_password);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verifycode);

		btnGetVerifyCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		
		initTextEvent();
		// Starts grey because the phone field is empty, so no valid number has been entered yet.
		btnGetVerifyCode.setTextColor(0xff888888);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	public void onStart() {
		super.onStart();
		registerVerifyCodeReceiver();
	}

	public void onStop() {
		super.onStop();
		unregisterVerifyCodeReceiver();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		stopLoginStatus();
		unregisterVerifyCodeReceiver();
	}

	private void initTextEvent(){
		// Caps input at 11 characters, the same length that checkPhone and the watcher require.
		edtPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		edtPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Restyling only happens when no countdown is running, so typing does not
				// overwrite the countdown text.
				if (waitingSeconds <= 0) {
					stopTimer();
					btnGetVerifyCode.setText(getString(R.string.get_verifycode));
					// Blue signals a full 11-digit number; any other input is grey, for example 10
					// digits or any non-digit character.
					if (s.toString().matches("^\\d{11}$")) {
						btnGetVerifyCode.setTextColor(Color.parseColor("#00a0e9"));
					} else {
						btnGetVerifyCode.setTextColor(0xff888888);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			reqResetPassword();
			break;
		case R.id.btn_get_verifycode:
			reqVerifycode();
			break;
		}
	}

	private boolean checkPhone(String phoneNum) {
		// Accepts exactly 11 digits and shows a toast otherwise, so the callers only need to
		// return on false.
		if(phoneNum.matches("^\\d{11}$")) {
			return true;
		} else {
			AppInfo.showToast(this, "请输入正确的手机号码");
			return false;
		}
	}

	private boolean checkVerifycode(String verifycode) {
		// The code must be exactly four digits.
		if(verifycode.matches("^\\d{4}$")) {
			return true;
		} else {
			AppInfo.showToast(this, "请输入正确的验证码");
			return false;
		}
	}
	
	private void reqVerifycode() {
		String phone = edtPhone.getText().toString().trim();
		if(checkPhone(phone)) {
			// Disabled for the time the request is in flight, so repeated taps do not send several
			// requests.
			btnGetVerifyCode.setEnabled(false);
			showWaiting();
			ApiJsonRequest apiJsonRequest = RequestFactory.system.creatPreloginRequest(phone);
			apiJsonRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
				@Override
				public void onRequestSuccess(JSONObject response) {
					hideWaiting();
					btnGetVerifyCode.setEnabled(true);
					AppInfo.showToast(getActivity(), "验证码已发送，请查收");
					// Success arms the countdown: the first tick comes after one second and shows
					// the full WAITING_TIME.
					waitingSeconds = WAITING_TIME;
					startTimer(1000);
				}

				@Override
				public void onRequestError(EDJError error) {
					hideWaiting();
					btnGetVerifyCode.setEnabled(true);
					showEDJErro(error);
				}
			});
			AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiJsonRequest);
		}
	}
	
    private void reqResetPassword() {
    	// Disabled first to block double submits; each failing check below and the error callbacks
    	// enable it again.
    	btnLogin.setEnabled(false);
        String phone = edtPhone.getText().toString().trim();
        String verifycode = edtVerifycode.getText().toString().trim();
        // Trimmed as the login that follows trims it.
        String password = edtNewPassword.getText().toString().trim();
		if(!checkPhone(phone)) {
			btnLogin.setEnabled(true);
			return;
        }
		if(!checkVerifycode(verifycode)) {
			btnLogin.setEnabled(true);
			return;
		}
		if(TextUtils.isEmpty(password)){
			AppInfo.showToast(getActivity(), "请输入新密码");
			btnLogin.setEnabled(true);
			return;
		}
    	showWaiting();
        ApiJsonRequest apiRequest = RequestFactory.system.createResetPasswordRequest(phone, verifycode, password);
        apiRequest.setListener(new ApiRequest.ApiRequestListener() {
            @Override
            public void onRequestSuccess(Object response) {
            	// On success the waiting indicator stays up and the button stays disabled until
            	// the login callback handles them.
            	reqLogin();
            }

            @Override
            public void onRequestError(EDJError error) {

            	btnLogin.setEnabled(true);
            	hideWaiting();
            	showEDJErro(error);
            	
            }
        });
      
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);

    }
	
    private void reqLogin() {
        // Reads the fields again here, because the login success callback clears them only after
        // this request has been built.
        String phone = edtPhone.getText().toString().trim();
        String password = edtNewPassword.getText().toString().trim();
        ApiJsonRequest apiJsonRequest = RequestFactory.system.creatLoginRequest(phone, password, GetuiManager.getClientId());
        apiJsonRequest.setListener(new ApiRequest.ApiRequestListener<JSONObject>() {
            @Override
            public void onRequestSuccess(JSONObject response) {
            	hideWaiting();
            	stopTimer();
            	btnLogin.setEnabled(true);
            	// The fields are cleared before the token is parsed, so they are empty even if
            	// parsing fails below.
            	edtPhone.setText("");
            	edtVerifycode.setText("");
            	edtNewPassword.setText("");
                try {
                    // getString throws if the response has no "token", and the catch below then
                    // only hides the waiting indicator without navigating.
                    token = response.getString("token");
                    CustomerManager.instance().saveToken(token);
                    //login成功后强制向服务器添加客户端token
                    PushHelper.instance().uploadNewPushToken();
                    CustomerManager.instance().savePhone(phone);
                    jumpPage(MainFragmentActivity.class);
                    // Finishing removes the reset screen, so back navigation from the main page
                    // does not return here.
                    finish();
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
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiJsonRequest);
    }

	
	public void stopLoginStatus() {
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
	
	/********************************************
	 * Timer相关
	 *******************************************/
	private void updateByTimer(){
		// Timer callbacks run on the Timer's own thread, so the button is updated through the UI
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Each tick shows the current value and then decrements it. From 60 the ticks
				// display 60 down to 1, and the tick after that restores the button, about 61
				// seconds in total.
				if (waitingSeconds == 0) {
					btnGetVerifyCode.setText(getString(R.string.get_verifycode));
					btnGetVerifyCode.setTextColor( getResources().getColor(R.color.btn_blue));
					btnGetVerifyCode.setEnabled(true);
				} else {
					btnGetVerifyCode.setText(getString(R.string.getting_verifycode )+ waitingSeconds);
					btnGetVerifyCode.setEnabled(false);
					btnGetVerifyCode.setTextColor( getResources().getColor(R.color.c666));
					
					waitingSeconds--;
					// Counting down uses a fresh one-shot timer for each second rather than a
					// repeating schedule.
					startTimer(1000);
				}
			}
		});
	}
	private void stopTimer() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	private void startTimer(int time) {
		// Cancelling first ensures only one countdown timer exists, even if a code is requested
		// again during a countdown.
		stopTimer();
		timer = new Timer("GET_VERIFYCODE");
		timerTask = new TimerTask() {
			@Override
			public void run() {
				updateByTimer();
			}
		};
		// A single delayed run; updateByTimer schedules the next one itself.
		timer.schedule(timerTask, time );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*********************************************
	 * 自动读取验证码
	 ********************************************/
    private void registerVerifyCodeReceiver() {
        authCodeReceiver = new AuthCodeReceiver(this, EDJApp.handler);
        authCodeReceiver.setListener(new AuthCodeReceiver.AuthCodeListener() {
            @Override
            public void onReceiveAutoCode(String autoCode) {
                edtVerifycode.setText(autoCode);
            }
        });
        Uri smsUri = Uri.parse("content://sms");
        // Passing true also reports changes under child URIs of the SMS provider, not only the
        // root URI.
        getContentResolver().registerContentObserver(smsUri, true, authCodeReceiver);
    }

    private void unregisterVerifyCodeReceiver() {
        // Clearing the listener stops any further reported code from writing into the field.
        authCodeReceiver.setListener(null);
        getContentResolver().unregisterContentObserver(authCodeReceiver);
    }
    
	@Override
	public void onReceiveVerifycode(String verifycode) {
		Logger.d("USER", "verify code received");
		// Stops the countdown but leaves waitingSeconds at WAITING_TIME, so the phone watcher does
		// not restyle the button afterwards.
		stopTimer();
		waitingSeconds = WAITING_TIME;
		btnGetVerifyCode.setText(getString(R.string.get_verifycode));
		edtVerifycode.setText(verifycode);
	}
}
