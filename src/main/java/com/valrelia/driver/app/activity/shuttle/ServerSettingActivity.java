/*
 * Lets the user choose which server environment the app works against: develop, test, pre-online
 * or online. onCreate attaches this activity as the click handler of all four rows and paints the
 * row for AppConfig.currentContextMode blue. A tap saves that mode's value through
 * AppConfig.saveContextMode, closes this screen, logs the customer out and opens the login screen,
 * so every switch is followed by a new sign-in.
 */
package com.valrelia.driver.app.activity.shuttle;

import android.os.Bundle;
import android.view.View;

import com.valrelia.driver.app.AppConfig;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.manager.CustomerManager;

public class ServerSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_serversetting);
        getTextTitle().setText("服务器设置");
        findViewById(R.id.layout_serversetting_develop).setOnClickListener(this);
        // Only the row matching the current mode is recolored; the other rows keep the layout's
        // background.
        if (AppConfig.currentContextMode == AppConfig.ContextMode.DEVELOP) {
            findViewById(R.id.layout_serversetting_develop).setBackgroundColor(getResources().getColor(R.color.blue));
        }
        findViewById(R.id.layout_serversetting_test).setOnClickListener(this);
        if (AppConfig.currentContextMode == AppConfig.ContextMode.TEST) {
            findViewById(R.id.layout_serversetting_test).setBackgroundColor(getResources().getColor(R.color.blue));
        }
        findViewById(R.id.layout_serversetting_pre_online).setOnClickListener(this);
        if (AppConfig.currentContextMode == AppConfig.ContextMode.PRE_ONLINE) {
            findViewById(R.id.layout_serversetting_pre_online).setBackgroundColor(getResources().getColor(R.color.blue));
        }
        findViewById(R.id.layout_serversetting_online).setOnClickListener(this);
        if (AppConfig.currentContextMode == AppConfig.ContextMode.ONLINE) {
            findViewById(R.id.layout_serversetting_online).setBackgroundColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the four rows registered in onCreate send clicks here, and each case saves the
        // value of its own mode.
        switch (view.getId()) {
            case R.id.layout_serversetting_develop:
                AppConfig.saveContextMode(AppConfig.ContextMode.DEVELOP.value());
                break;
            case R.id.layout_serversetting_test:
                AppConfig.saveContextMode(AppConfig.ContextMode.TEST.value());
                break;
            case R.id.layout_serversetting_pre_online:
                AppConfig.saveContextMode(AppConfig.ContextMode.PRE_ONLINE.value());
                break;
            case R.id.layout_serversetting_online:
                AppConfig.saveContextMode(AppConfig.ContextMode.ONLINE.value());
                break;
            default:
                break;
        }
        // These three steps run after any tap, including a tap on the mode already in use, which
        // still logs the user out.
        finish();
        CustomerManager.instance().logout();
        EDJApp.goToLoginActivity() ;

    }

    @Override
    protected void initView() {
        super.initView();
    }
}
