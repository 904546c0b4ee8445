/*
 * Drives the side drawer menu: each entry swaps the main screen's content fragment and moves the
 * highlight onto itself. Selection lives in three fields that change together: mLastItem is the
 * highlighted row, mLastImageView its icon, and mLastImageResId the unselected icon to restore
 * when the highlight leaves. Every switch first resets the old icon and background, then paints
 * the new row and records its icon pair; tapping the entry already selected only closes the
 * drawer. goToAnnouncement repeats the announcement branch for callers outside the menu, and the
 * service entry places a phone call instead of switching screens.
 */
package com.valrelia.driver.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.MainFragmentActivity;
import com.valrelia.driver.app.beans.shuttlebus.DriverCar;
import com.valrelia.driver.app.fragment.base.BaseFragment;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.utils.Util;
import com.valrelia.driver.app.view.RoundImageView;

/**
 * 侧滑菜单
 * 
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout mWorkbench;
	private LinearLayout mPersonInfo;
	private LinearLayout mHistoryOrder;
	private LinearLayout mAnnouncement;
	private LinearLayout mMyNotice;
	/** 优惠券 **/
	private LinearLayout mCoupon;
	/** 意见反馈 **/
	private LinearLayout mFeedBack;
	/**
	 * Currently highlighted row; compared by identity to decide whether a tap switches screens or
	 * only closes the drawer.
	 */
	private LinearLayout mLastItem;
	/**
	 * Icon inside mLastItem, reset to mLastImageResId before the highlight moves elsewhere.
	 */
	private ImageView mLastImageView;
	/**
	 * Unselected icon resource of mLastItem, kept so the next switch can put it back.
	 */
	private int mLastImageResId;
	/** 首页 **/
	public BaseFragment mHomePageFragment;

	/**
	 * onResume calls updaeCarImg only while this is null and a car record exists.
	 */
	RoundImageView carPic;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.menu_layout, null);
		// Each row routes its click to onClick, which tells them apart by view id.
		mWorkbench = (LinearLayout) view.findViewById(R.id.workbench);
		mWorkbench.setOnClickListener(this);

		mPersonInfo = (LinearLayout) view.findViewById(R.id.person_info);
		mPersonInfo.setOnClickListener(this);

		mHistoryOrder = (LinearLayout) view.findViewById(R.id.history_order);
		mHistoryOrder.setOnClickListener(this);

		mAnnouncement = (LinearLayout) view.findViewById(R.id.announcement);
		mAnnouncement.setOnClickListener(this);

		mMyNotice = (LinearLayout) view.findViewById(R.id.my_notice);
		mMyNotice.setOnClickListener(this);


		mFeedBack = (LinearLayout) view.findViewById(R.id.feedback);
		mFeedBack.setOnClickListener(this);

		// 默认选中首页签
		mLastItem = mWorkbench;
		// Starts with the workbench row selected, so the first switch away restores its unselected
		// platform icon.
		mLastImageView = (ImageView) view.findViewById(R.id.icon_workbench);
		mLastImageResId = R.drawable.icon_sidebar_platformunselected;
		view.findViewById(R.id.tx_callServer).setOnClickListener(this);
		TextView verson = ((TextView) view.findViewById(R.id.tx_version));
		// The version label is the app version from Util prefixed with the version caption.
		verson.setText("版本号：V"+ Util.getAppVersion(getActivity()));
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

			// The car is looked up on every resume, so the image update can run once a car becomes
			// known.
			DriverCar driverCar =  CustomerManager.instance().getShuttlebusDriverCar();

			if (driverCar != null && carPic == null) {
				updaeCarImg();
			}
	}

	private void updaeCarImg() {
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.person_info:
			// Order inside each branch matters: the old icon is reset from the stored resource
			// before mLastImageView is replaced, or the previous row would keep its selected icon.
			if (mLastItem != mPersonInfo) {
				((MainFragmentActivity) mActivity)
						.switchFragment(new PersonalInformationFragment());
				mLastImageView.setImageResource(mLastImageResId);
				mPersonInfo
						.setBackgroundColor(mActivity.getResources().getColor(
								R.color.twenty_percent_alpha_black));
				// The old row's background is cleared while mLastItem still points at it, just
				// before it is reassigned.
				mLastItem.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mLastItem = mPersonInfo;
				mLastImageView = (ImageView) mLastItem
						.findViewById(R.id.person_info_icon);
				// The selected icon is shown now and the unselected one saved for when the
				// highlight moves away.
				mLastImageView.setImageResource(R.drawable.icon_sidebar_personalinfoselected);
				mLastImageResId = R.drawable.icon_sidebar_personalinfounselected;
			} else {
				((MainFragmentActivity) mActivity).mDrawerLayout
						.closeDrawer(Gravity.LEFT);
			}
			break;
		case R.id.workbench:
			// Each switch hands switchFragment a new instance, so a screen starts fresh every time
			// it is reopened.
			if (mLastItem != mWorkbench) {
				((MainFragmentActivity) mActivity)
						.switchFragment(new WorkbenchFragment());
				mLastImageView.setImageResource(mLastImageResId);
				mLastItem.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mWorkbench
						.setBackgroundColor(mActivity.getResources().getColor(
								R.color.twenty_percent_alpha_black));
				mLastItem = mWorkbench;
				mLastImageView = (ImageView) mLastItem
						.findViewById(R.id.icon_workbench);
				mLastImageView
						.setImageResource(R.drawable.icon_sidebar_platformselected);
				mLastImageResId = R.drawable.icon_sidebar_platformunselected;
			} else {
				((MainFragmentActivity) mActivity).mDrawerLayout
						.closeDrawer(Gravity.LEFT);
			}

			break;

		case R.id.history_order:
			// Because a new HistoryOrderFragment is created, returning to history reloads from the
			// first page.
			if (mLastItem != mHistoryOrder) {
				((MainFragmentActivity) mActivity)
						.switchFragment(new HistoryOrderFragment());
				mLastImageView.setImageResource(mLastImageResId);
				mHistoryOrder
						.setBackgroundColor(mActivity.getResources().getColor(
								R.color.twenty_percent_alpha_black));
				mLastItem.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mLastItem = mHistoryOrder;
				mLastImageView = (ImageView) mLastItem
						.findViewById(R.id.icon_history_order);
				mLastImageView.setImageResource(R.drawable.icon_sidebar_orderselected);
				mLastImageResId = R.drawable.icon_sidebar_orderunselected;
			} else {
				((MainFragmentActivity) mActivity).mDrawerLayout
						.closeDrawer(Gravity.LEFT);
			}

			break;

		case R.id.announcement:
			if (mLastItem != mAnnouncement) {

				((MainFragmentActivity) mActivity)
						.switchFragment(new AnnouncementFragment());
				mLastImageView.setImageResource(mLastImageResId);
				mAnnouncement.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.twenty_percent_alpha_black));
				mLastItem.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mLastItem = mAnnouncement;
				mLastImageView = (ImageView) mLastItem
						.findViewById(R.id.icon_Announcement);
				mLastImageView
						.setImageResource(R.drawable.icon_sidebar_announcementselected);
				mLastImageResId = R.drawable.icon_sidebar_announcementunselected;
			} else {
				((MainFragmentActivity) mActivity).mDrawerLayout
						.closeDrawer(Gravity.LEFT);
			}
			break;
		case R.id.my_notice:
			if (mLastItem != mMyNotice) {

				((MainFragmentActivity) mActivity)
						.switchFragment(new MyNoticeFragment());
				mLastImageView.setImageResource(mLastImageResId);
				mMyNotice.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.twenty_percent_alpha_black));
				mLastItem.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mLastItem = mMyNotice;
				mLastImageView = (ImageView) mLastItem
						.findViewById(R.id.icon_my_notice);
				mLastImageView
						.setImageResource(R.drawable.icon_sidebar_noticeselected);
				mLastImageResId = R.drawable.icon_sidebar_noticeunselected;
			} else {
				((MainFragmentActivity) mActivity).mDrawerLayout
						.closeDrawer(Gravity.LEFT);
			}
			break;
		case R.id.feedback:
			if (mLastItem != mFeedBack) {

				((MainFragmentActivity) mActivity)
						.switchFragment(new FeedbackFragment());
				mLastImageView.setImageResource(mLastImageResId);
				mFeedBack.setBackgroundColor(mActivity.getResources()
						.getColor(R.color.twenty_percent_alpha_black));
				mLastItem.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				mLastItem = mFeedBack;
				mLastImageView = (ImageView) mLastItem
						.findViewById(R.id.icon_feedback);
				mLastImageView
						.setImageResource(R.drawable.icon_sidebar_feedbackselected);
				mLastImageResId = R.drawable.icon_sidebar_feedbackunselected;
			} else {
				((MainFragmentActivity) mActivity).mDrawerLayout
						.closeDrawer(Gravity.LEFT);
			}
			break;
		case R.id.tx_callServer:
			// Starts a call through Util with a caption and a fixed number; the selection fields
			// stay untouched.
			Util.callPhone(getActivity(),"客服电话", "4000000000");
			break;
		default:
			break;

		}
	}

	/**
	 * Gives other code the same highlight hand-off as tapping the announcement row. The row fields
	 * are set only in onCreateView; before that, both are null, the comparison is false and the
	 * call just closes the drawer.
	 */
	public void goToAnnouncement() {
		if (mLastItem != mAnnouncement) {
			
			((MainFragmentActivity) mActivity)
					.switchFragment(new AnnouncementFragment());
			mLastImageView.setImageResource(mLastImageResId);
			mAnnouncement
					.setBackgroundColor(mActivity.getResources().getColor(
							R.color.twenty_percent_alpha_black));
			mLastItem.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			mLastItem = mAnnouncement;
			mLastImageView = (ImageView) mLastItem
					.findViewById(R.id.icon_Announcement);
			mLastImageView.setImageResource(R.drawable.icon_sidebar_announcementselected);
			mLastImageResId = R.drawable.icon_sidebar_announcementunselected;
		} else {
			((MainFragmentActivity) mActivity).mDrawerLayout
					.closeDrawer(Gravity.LEFT);
		}

	}

}
