/*
 * Turns a tapped push notification into the matching screen of the app, then closes itself. When
 * no one is logged in it closes straight away. Otherwise it reads the integer "status" extra,
 * turns it into a PushStatusType and hands the intent to one of four handlers. Each handler starts
 * its own screen in a new task, but only when the BackgroundUtils check says that screen is not
 * already in the foreground, so the screen being viewed is not opened again.
 */
package com.valrelia.driver.app.receiver.push.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valrelia.driver.app.activity.message.MessageListActivity;
import com.valrelia.driver.app.activity.shuttle.DriverWithdrawActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusCustomerHistoryActivity;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.receiver.push.PushStatusType;
import com.valrelia.driver.app.utils.BackgroundUtils;

public class OrderNotificationActivity extends PushBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(isNewApp && CustomerManager.instance().isCustomerLogin()){
        }


        // Without a logged-in customer no screen is opened; the activity only closes.
        if(!CustomerManager.instance().isCustomerLogin()){
            //如果未登录
            finish();
        }else {
            Intent intent = getIntent();
            // A missing "status" extra is passed on as -1, and PushStatusType decides what that
            // maps to.
            PushStatusType pushType = PushStatusType.valueOf(intent.getIntExtra("status", -1));
            switch (pushType) {
                case NoticePush:
                    handWithNoticePush(intent);
                    break;
                case WithdrawPush:
                    handWithdrawPush(intent);
                    break;
                // These three order-state pushes all lead to the driver main screen, which holds
                // current orders.
                case GrabingOrderPush:
                case PassengerCancelOrderPush:
                case PassengerConfirmAboardPush:
                    handDirverNewOrder(intent);
                    break;
                // These three pushes concern finished or timed-out trips, so they lead to the
                // history screen.
                case PassengeAboardTimeoutPush:
                case PassengerPaySuccessPush:
                case PassengerConfirmFinishPush:
                    handDriverHistoryOrder(intent);
                    break;
                default:
                    break;
            }
            // Runs after every case, default included, so the activity never stays on screen.
            finish();
        }

    }

    private void handWithNoticePush(Intent intent) {
        // Skipping the launch when the list is already in front keeps a second copy off the back
        // stack.
        if(!BackgroundUtils.driverWithNoticeOnForeground()) {
            Intent newIntent = new Intent(this, MessageListActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
    }

    private void handWithdrawPush(Intent intent) {
        if (!BackgroundUtils.driverWithdrawOnForeground()) {
            Intent newIntent = new Intent(this, DriverWithdrawActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
    }

    private void handDirverNewOrder(Intent intent){
        if(!BackgroundUtils.driverWorkingOnForeground()) {
            Intent newIntent = new Intent(this, ShuttleBusDriverMainActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
    }

    private void handDriverHistoryOrder(Intent intent){
        if(!BackgroundUtils.driverHistoryOrderOnForeground()) {
            Intent newIntent = new Intent(this, ShuttleBusCustomerHistoryActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
    }
}
