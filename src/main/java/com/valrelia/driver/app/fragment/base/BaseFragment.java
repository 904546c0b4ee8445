/*
 * Base class for the app's fragments. onCreateView inflates a shared frame and returns it as the
 * fragment's root; the frame holds a title bar (menu button, title, red-dot icon, right button), a
 * content container and an empty view. Subclasses then call setView to place their own layout in
 * the container, and use the helpers to set up the title bar, show a waiting dialog, swap the
 * content for the empty view, or start activities. mActivity is taken in onCreate and used by
 * onCreateView and several helpers, so onCreate must run first.
 */
package com.valrelia.driver.app.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.MainFragmentActivity;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.utils.CrashHandler;
import com.valrelia.driver.app.utils.ProgressDialogUtil;
import com.valrelia.driver.app.utils.Util;
import com.valrelia.driver.app.view.EDJEmptyView;

import java.util.prefs.Preferences;

public class BaseFragment extends Fragment {
	protected RelativeLayout mTitleBar;
	protected View mRootView;
	/**
	 * Set in onCreate and null until then; onCreateView dereferences it without a check.
	 */
	public Activity mActivity;
	/**
	 * The subclass content view stored by setView; findViewById searches only inside it.
	 */
	private View mView;
	protected EDJApp mApp;
	protected Preferences mPreferences;
	private View mMenuButton;
	protected ProgressDialogUtil waitingDialog;
	private TextView mTitle;
	private TextView mRightButton;
	private ImageView mRedDot;
	private RelativeLayout mContentContainer;
	protected EDJEmptyView mEmptyView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A new dialog helper is created on every view creation; the waiting helpers do nothing
		// while it is still null, that is, before onCreateView.
		waitingDialog = new ProgressDialogUtil(mActivity);
		mApp = (EDJApp) mActivity.getApplication();
		// Inflated with no parent, so the layout params of the XML root element are not applied
		// here.
		mRootView = LayoutInflater.from(mActivity).inflate(R.layout.base_fragment_layout,
				null);
		// These lookups must finish before any title bar or content helper runs, because most of
		// those helpers use the fields without a null check.
		mMenuButton=mRootView.findViewById(R.id.menu_button);
		mRedDot=(ImageView) mRootView.findViewById(R.id.new_notice_icon);
		mTitle=(TextView) mRootView.findViewById(R.id.title);
		mRightButton=(TextView) mRootView.findViewById(R.id.fragment_right_button);
		mContentContainer=(RelativeLayout) mRootView.findViewById(R.id.content_container);
		mEmptyView=(EDJEmptyView) mRootView.findViewById(R.id.empty_view);
		mTitleBar=(RelativeLayout) mRootView.findViewById(R.id.title_bar);
		// When crash logging is on, each view creation replaces the process-wide default uncaught
		// exception handler with CrashHandler.mDefaultHandler.
		if(CrashHandler.isSaveCrashLog){
			Thread.setDefaultUncaughtExceptionHandler(CrashHandler.mDefaultHandler);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Inflates the layout with no parent, adds it through setView(View), then calls initView,
	 * which by default shows the title bar; the View overload skips initView, so the title bar
	 * keeps whatever visibility it had.
	 */
	protected void setView(int viewLayout) {
		View view = LayoutInflater.from(mActivity).inflate(viewLayout, null);
		setView(view);
		initView();
	}

	protected void setView(View view) {
		// Fills the container in both directions; views added by repeated calls stack inside the
		// container, and only the last one becomes mView.
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mContentContainer.addView(view, params);
		mView = view;
	}

	/**
	 * Hook run after setView(int); an override that still wants the title bar visible should call
	 * super.
	 */
	protected void initView() {
		showTitleBar();
	}
	
	public void showTitleBar(){
		mTitleBar.setVisibility(View.VISIBLE);
	}
	public void hideTitleBar(){
		mTitleBar.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Looks up ids only in the content view, not in the title bar frame, and returns null until
	 * setView has run.
	 */
	public View findViewById(int resId) {
		return (mView != null) ? mView.findViewById(resId) : null;
	}

	public void jumpPage(Class c) {
		jumpPage(c, "");
	}

	public void jumpPage(Class c, Bundle bd) {
		jumpPage(c, bd, null);
	}

	public void jumpPage(Class c, String action) {
		jumpPage(c, null, action);
	}

	/**
	 * Every jumpPage overload ends here; a null or empty action leaves the intent's action unset,
	 * and a null bundle adds no extras.
	 */
	public void jumpPage(Class c, Bundle bd, String action) {
		Intent intent = new Intent(getActivity(), c);
		if (!TextUtils.isEmpty(action))
			intent.setAction(action);
		if (bd != null)
			intent.putExtras(bd);
		startActivity(intent);
	
	}
	public void showEDJErro(EDJError error) {
		Util.showEDJErro(getActivity(), error);
	}
	/**
	 * A non-null listener is used as given. With null, the menu button opens the left drawer only
	 * when the host is MainFragmentActivity; otherwise the button's current listener is left as it
	 * is.
	 */
	public void setOnMenuClickListener(android.view.View.OnClickListener listener) {
		if(listener!=null){
			mMenuButton.setOnClickListener(listener);
		}else if(mActivity instanceof MainFragmentActivity){
			mMenuButton.setOnClickListener(mListener);
		}
	}
	/**
	 * Installed only when the host is MainFragmentActivity, so the cast in onClick holds.
	 */
	View.OnClickListener mListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			((MainFragmentActivity)mActivity).mDrawerLayout.openDrawer(Gravity.LEFT); 	
		}
	};
	public void setTitle(String title) {
		mTitle.setText(title);
	}
	
	public void setRightButtonText(String text) {
		mRightButton.setText(text);
	}
	
	/**
	 * A null listener is ignored instead of clearing the current one.
	 */
	public void setOnRightButtonClickListener(android.view.View.OnClickListener listener) {
		if(listener!=null){
			mRightButton.setOnClickListener(listener);
		}
	}
	
	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setRedDotVisibility(int visible) {
		mRedDot.setVisibility(visible);
	}
	public void showWaiting(String message) {
		if(waitingDialog!=null){
			waitingDialog.show(message);
		}
	}
	public void showWaiting() {
		if(waitingDialog!=null){
			waitingDialog.show("");
		}
	}
	public void showWaitingNotCancelable(String message) {
		if(waitingDialog!=null){
			waitingDialog.show(message,false);
		}
	}
	public void hideWaiting() {
		if(waitingDialog!=null){
			waitingDialog.hide();
		}
	}
	/**
	 * Shows the empty view with the given message and icon resource id and hides the whole content
	 * container; hideEmptyView reverses both, and neither does anything if the layout has no empty
	 * view.
	 */
	public void showEmptyView(String message,int id){
	  	 if(mEmptyView!=null){
			 mEmptyView.setVisibility(View.VISIBLE);
			 mEmptyView.setMessage(message);
		  	 mEmptyView.setIconResource(id);
			 mContentContainer.setVisibility(View.GONE);
		 }
	 }
	public void hideEmptyView(){
		if(mEmptyView!=null){
			mEmptyView.setVisibility(View.GONE);
			mContentContainer.setVisibility(View.VISIBLE);
		}
	}
    @Override
	public void onDestroy() {
		super.onDestroy();

	}
}
