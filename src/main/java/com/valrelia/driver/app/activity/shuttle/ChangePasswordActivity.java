/*
 * Lets the driver change the account password. initView binds the three password fields and the
 * button, and a click runs checkPassword. Only input that passes every check reaches
 * reqChangePassword, which sends the old and new passwords through the shared network manager and
 * reports the result with toasts.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.network.api.RequestFactory;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    EditText et_old_password;
    EditText et_new_password;
    EditText et_new_password_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_drivercar_changepassword);

        getTextTitle().setText("修改密码");
    }

    @Override
    protected void initView() {
        super.initView();

        et_old_password = (EditText) findViewById(R.id.edt_old_password);
        et_new_password = (EditText) findViewById(R.id.edt_new_password);
        et_new_password_again = (EditText) findViewById(R.id.edt_new_password2);

        findViewById(R.id.btn_changepassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_changepassword:
                checkPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast shows per
     * click: old empty, new empty, new shorter than 8 characters, confirmation empty, then
     * mismatch. For example, a 7-character new password with an empty confirmation reports the
     * length, not the missing confirmation. An 8-character value such as abcd1234 passes the
     * length check.
     */
    private void checkPassword() {
        if (TextUtils.isEmpty(et_old_password.getText().toString())) {
            AppInfo.showToast(this, "请输入旧密码");
        } else if (TextUtils.isEmpty(et_new_password.getText().toString())) {
            AppInfo.showToast(this, "请输入新密码");
        } else if (et_new_password.getText().toString().length() < 8) {
            AppInfo.showToast(this, "密码不能小于8位");
        } else if (TextUtils.isEmpty(et_new_password_again.getText().toString())) {
            AppInfo.showToast(this, "请确认新密码");
        } else if (!TextUtils.equals(et_new_password.getText().toString(), et_new_password_again.getText().toString())) {
            AppInfo.showToast(this, "新密码不一致");
        } else {
            reqChangePassword();
        }
    }

    private void reqChangePassword() {
        showWaiting();
        // Only the old and new values are sent; the confirmation field is used only for the local
        // equality check.
        ApiJsonRequest apiRequest = RequestFactory.system.createModifyPasswordRequest(et_old_password.getText().toString(), et_new_password.getText().toString());
        apiRequest.setListener(new ApiRequest.ApiRequestListener() {
            @Override
            public void onRequestSuccess(Object response) {
                hideWaiting();
                // All three fields are cleared after success, so a second click fails the first
                // check instead of resending the same request.
                et_old_password.setText("");
                et_new_password.setText("");
                et_new_password_again.setText("");
                AppInfo.showToast(ChangePasswordActivity.this, "密码修改成功");
            }

            @Override
            public void onRequestError(EDJError error) {
                // The waiting indicator is hidden on both paths, so a failed request does not
                // leave it showing.
                hideWaiting();
                showEDJErro(error);
            }
        });
        AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
    }
}
