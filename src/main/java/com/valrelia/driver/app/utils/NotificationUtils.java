/*
 * Builds the RemoteViews for a message notification from the notification_msg layout and puts the
 * given text in its subtitle view.
 */
package com.valrelia.driver.app.utils;

import android.content.Context;
import android.widget.RemoteViews;

import com.valrelia.driver.app.R;

public class NotificationUtils {

    public  static RemoteViews createMsgNotificationView(Context context, String subTitle) {
        RemoteViews notificationview = new RemoteViews(context.getPackageName(), R.layout.notification_msg);
        notificationview.setTextViewText(R.id.tv_sub_title, subTitle);
        return notificationview;
    }

}
