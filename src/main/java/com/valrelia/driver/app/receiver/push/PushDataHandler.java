/*
 * Decides what to do with a parsed push message. handle drops the message when no customer is
 * logged in or when PushHelper has already seen its push_msg_id; otherwise it dispatches on the
 * status mapped through PushStatusType. General, promotion, notice and withdrawal messages can
 * become system notifications, and new-order pushes refresh the dispatch order. Passenger order
 * events show a dialog or toast and refresh lists while the app is in front, or post a
 * notification when it is not. checkAndShowNotification builds the notification, which opens
 * OrderNotificationActivity on tap, and wakes the screen for five seconds.
 */
package com.valrelia.driver.app.receiver.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.shuttle.ShuttleBusDriverMainActivity;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.MessageManager;
import com.valrelia.driver.app.manager.ShuttleOrderManager;
import com.valrelia.driver.app.receiver.push.activity.OrderNotificationActivity;
import com.valrelia.driver.app.utils.BackgroundUtils;
import com.valrelia.driver.app.utils.KKNotify;
import com.valrelia.driver.app.utils.Logger;
import com.valrelia.driver.app.utils.NotificationUtils;
import com.valrelia.driver.app.utils.WakeLookUtil;
import com.valrelia.driver.app.view.SelectDialog;

public class PushDataHandler {

	public static void handle(Context context, PushOrderStatus pushOrderStatus) {
		// Statuses without a matching constant map to Unknown and reach the default branch, as
		// does BindCouponPush.
		PushStatusType statusType = PushStatusType
				.valueOf(pushOrderStatus.status);
		// Checked before deduplication, so a message ignored here is not recorded in PushHelper's
		// map and would be handled if it arrived again after login.
		if (!CustomerManager.instance().isCustomerLogin()) {
			Logger.d("user not login, ignore notify");
		} else if (PushHelper.instance().isReceivedPush(pushOrderStatus)) {
			return;
		} else {
			switch (statusType) {
			case NorMalMessagePush: {
				handleNormalMessage(context, pushOrderStatus);
			}
				break;
			case PromotionPush: {
				handleNormalMessage(context, pushOrderStatus);
			}
				break;
			case NoticePush:
				handleNoticeMessage(context, pushOrderStatus);
				break;
			case WithdrawPush:
				handleWithdrawMessage(context, pushOrderStatus);
				break;
			case GrabingOrderPush:// 以下为司机端订单推送协议
				handleDriverNewOrderMessage(context, pushOrderStatus);
				break;
			case PassengerCancelOrderPush:
			case PassengerConfirmAboardPush:
			case PassengeAboardTimeoutPush:
			case PassengerPaySuccessPush:
			case PassengerConfirmFinishPush:
				handleDriverOrderMessage(context, pushOrderStatus);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 普通消息处理
	 * 
	 * @param context
	 * @param notify
	 */
	private static void handleNormalMessage(Context context,
			PushOrderStatus notify) {
		checkAndShowNotification(context, notify);
	}

	/**
	 * 公告处理
	 * 
	 * @param context
	 * @param notify
	 */
	private static void handleNoticeMessage(Context context,
			PushOrderStatus notify) {
		// In the foreground there is no notification; only the unread count is refreshed.
		if (!BackgroundUtils.getInstance().isAppOnForeground()) {
			checkAndShowNotification(context, notify);
		} else {
			MessageManager.getInstance().updateUnreadMessageCount();
		}
	}

	private static void handleWithdrawMessage(Context context,
			PushOrderStatus notify) {
		// Withdrawal pushes are dropped without notice while the app is in front.
		if (!BackgroundUtils.getInstance().isAppOnForeground()) {
			checkAndShowNotification(context, notify);
		}
	}

	private static void handleDriverOrderMessage(Context context,
			PushOrderStatus notify) {
		// In the background, each passenger order event becomes a notification instead.
		if (BackgroundUtils.getInstance().isAppOnForeground()) {
			PushStatusType pushStatusType = PushStatusType
					.valueOf(notify.status);

			/*
			 * 特殊处理逻辑，不在检测页面是不是shuttleBus界面
			 */
			if (pushStatusType == PushStatusType.PassengerPaySuccessPush) {
				// The payment-success dialog is shown over whatever activity is last, regardless
				// of screen.
				KKNotify.getInstance(context).playPassengerOnLinePaySound();

				final SelectDialog dialog = new SelectDialog(EDJApp
						.getInstance().getLastActivity());
				dialog.showOnlyOneHintMessage(notify.content);
				dialog.setNegativeButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				return;
			}

			// Finish confirmation also shows a toast on any screen.
			if (pushStatusType == PushStatusType.PassengerConfirmFinishPush) {
				AppInfo.showToast(EDJApp.getInstance().getLastActivity(),
						notify.content);
				KKNotify.getInstance(context).playPassengerOffLinePaySound();
				return;
			}

			// The remaining three events act only on the shuttle bus main screen and are ignored
			// elsewhere.
			if (!BackgroundUtils.getInstance().isAppOnForeground()
					|| !(EDJApp.getInstance().getLastActivity() instanceof ShuttleBusDriverMainActivity)) {
				return;
			}

			AppInfo.showToast(EDJApp.getInstance().getLastActivity(),
					notify.content);
			// Both the driver's order list and the current dispatch order are reloaded.
			switch (pushStatusType) {
			case PassengerCancelOrderPush:
			case PassengerConfirmAboardPush:
			case PassengeAboardTimeoutPush:
				// 刷新列表
				ShuttleOrderManager.instance().getDriverOrder();
				ShuttleOrderManager.instance().getCurrentDispatchOrder();
				break;
			}
		} else {
			checkAndShowNotification(context, notify);
		}
	}

	private static void handleDriverNewOrderMessage(Context context,
			PushOrderStatus notify) {
		// Only refreshes the dispatch order; the push content itself is not shown.
		ShuttleOrderManager.instance().getCurrentDispatchOrder();
	}

	/**
	 * Builds a Notification with a custom content view holding notify.content, with auto-cancel,
	 * lights and sound.
	 */
	private static void checkAndShowNotification(final Context context, final PushOrderStatus notify) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		String tickerText = context.getResources()
				.getString(R.string.app_name);
		Notification notification = new Notification(R.drawable.small_icon,
				tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS
				| Notification.DEFAULT_SOUND;
		
		notification.contentView = NotificationUtils.createMsgNotificationView(context, notify.content);

		String notifyTag = null;
		Intent notificationIntent = new Intent(EDJApp.getInstance()
				.getApplicationContext(),
				OrderNotificationActivity.class);
		// OrderNotificationActivity receives the status and, when present, the order id.
		notificationIntent.putExtra("status", notify.status);
		if (notify.orderId != null) {
			notificationIntent.putExtra("orderId", notify.orderId);
		}
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		notifyTag = notify.orderId;
		// The id is the timestamp modulo one million; for example, 5123456 gives 123456. Pushes
		// whose timestamps share their last six digits share the id and request code, so
		// FLAG_UPDATE_CURRENT replaces the earlier intent extras.
		int notifyId = (int) (notify.timestamp % 1000000L);

		PendingIntent pi = PendingIntent.getActivity(context, notifyId,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = pi;
		// Cancels any notification posted with this id and no tag; the notify call below uses the
		// order id as its tag, which may be null.
		nm.cancel(notifyId);
		nm.notify(notifyTag, notifyId, notification);
		
		// The wake lock is released after five seconds through the app's shared handler.
		WakeLookUtil.wakeUpScreen(context);
		EDJApp.handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				WakeLookUtil.releaseWakeLock(context);
			}
		}, 5000);
	}
}
