/*
 * Base activity for screens with a top navigation bar. onCreate forces portrait, inflates
 * layout_base_ui as the content view and looks up the shared views: nav bar, title, main
 * container, empty view, white loading overlay and bottom buttons. A subclass then calls setView
 * to place its own layout inside the main container, which calls the initView hook. The lifecycle
 * overrides register and unregister the activity with the application, report resume and pause to
 * MobclickAgent, and notify BackgroundUtils on start and stop. Two loading indicators exist side
 * by side: waitingDialog, driven by showWaiting and hideWaiting, and mWaitingDialog, built by
 * showLoadingDialog or showLoadingDialogLocked and torn down by hideLoadingDialog.
 */
package com.valrelia.driver.app.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.driver.app.AppInfo;
import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.common.network.EDJApiError;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.utils.BackgroundUtils;
import com.valrelia.driver.app.utils.CrashHandler;
import com.valrelia.driver.app.utils.ProgressDialogUtil;
import com.valrelia.driver.app.utils.Util;
import com.valrelia.driver.app.view.EDJEmptyView;
import com.umeng.analytics.MobclickAgent;

import java.util.prefs.Preferences;

/**
 * 此类用于处理通用的activity逻辑，凡是有标题栏的基本上都要继承这个基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 表示等待动画类型
	 */
	protected final String PARAMS_WAITING_TYPE = "type";

	/**
	 * 表示等待动画提示的消息
	 */
	protected final String PARAMS_WAITING_MESSAGE = "message";

	/**
	 * Whole inflated base layout, set as the content view in onCreate; every other view field is
	 * found inside it.
	 */
	protected LinearLayout rootView;

	/**
	 * 顶部导航条
	 */
	public View mNaviBar;
	/**
	 * 标题
	 */
	private TextView textTitle;

	/**
	 * 左按钮
	 */
	protected Button btnLeft;

	/**
	 * 主view
	 */
	private RelativeLayout mMainView;

	// 空页面
	protected EDJEmptyView emptyView;

	// 底部的按钮和对应的布局
	protected Button mBottomBtn, mBottomLeft, mBottomRight;
	protected LinearLayout mBottomLayout;

	protected Button btnRight;

	// 分割的横线
	private View viewTopLine;

	protected Preferences mPreferences;

	/**
	 * Cast from getApplication in onCreate and used to add this activity to the application's list
	 * and later remove it.
	 */
	protected EDJApp mApp;

	/**
	 * 小红点
	 */
	protected View mMsgDotView;

	/**
	 * These getters return views bound in onCreate, so they yield null if called before it runs.
	 */
	public View getTittleBar() {
		return mNaviBar;
	}
	
	public Button getBtnLeft(){
		return btnLeft;
	}

	public Button getBtnRight() {
		return btnRight;
	}
	
	public View getmMsgDotView() {
		return mMsgDotView;
	}

	public void setmMsgDotView(View mMsgDotView) {
		this.mMsgDotView = mMsgDotView;
	}

	public TextView getTextTitle() {
		return textTitle;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// requestWindowFeature must run before any content is added, so it comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Created here, so showWaiting calls made before onCreate fall through the null checks and
		// do nothing.
		waitingDialog = new ProgressDialogUtil(this);
		// Assumes the application class is EDJApp; any other application class makes this cast
		// throw ClassCastException.
		mApp = (EDJApp) this.getApplication();
		// 根布局为线性布局
		rootView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_base_ui, null);
		setContentView(rootView);
		// 初始化顶部导航条
		mNaviBar = findViewById(R.id.navi_bar);
		// 主布局
		mMainView = (RelativeLayout) findViewById(R.id.main_view);
		// 初始化标题
		textTitle = (TextView) findViewById(R.id.title);
		
		 imageTitle= (ImageView) findViewById(R.id.iv_title);
		viewTopLine = findViewById(R.id.view_base_navbar_bottomline);

		// 初始化空页面
		emptyView = (EDJEmptyView) findViewById(R.id.view_base_empty);

		// 拦截空页面的点击
		emptyView.setOnClickListener(new View.OnClickListener() {
			// Empty handler that consumes taps on the empty view, so they do not fall through to
			// views beneath it.
			@Override
			public void onClick(View v) {
			}
		});
		
      loadingLayout =(RelativeLayout) findViewById(R.id.rl_loading);
		
		// 初始化左按钮
		btnLeft = (Button) findViewById(R.id.btnLeft);
		// The left button is visible by default and behaves like the system back key.
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 初始化底部
		mBottomBtn = (Button) findViewById(R.id.btn_bottom);
		mBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		mBottomLeft = (Button) findViewById(R.id.btn_bottom_left);
		mBottomRight = (Button) findViewById(R.id.btn_bottom_right);
		mBottomBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Subclasses override jumpAfterClickBottom to act on the bottom button; the
				// default does nothing.
				jumpAfterClickBottom();
			}
		});

		// Paired with removeActivity in onDestroy, so the application's list holds only activities
		// that have not been destroyed.
		mApp.addActivity(this);

		// 如果要保存异常log，设置默认的异常处理器
		if (CrashHandler.isSaveCrashLog)
		{
			// Runs on every activity creation while the flag is set, reinstalling the same
			// process-wide handler each time.
			Thread.setDefaultUncaughtExceptionHandler(CrashHandler.mDefaultHandler);
		}
	}

	protected void showBottomBtn() {
		mBottomBtn.setVisibility(View.VISIBLE);
	}

	protected void hideBottomBtn() {
		mBottomBtn.setVisibility(View.GONE);
	}

	/**
	 * Hook called by setView(int) after the inflated layout is attached, so a subclass can look up
	 * its own views here.
	 */
	protected void initView() {
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// A value of 0 means the height is not cached yet. It is computed once and stored in
		// AppInfo; a failed lookup returns 0, so the next resume tries again.
		if (0 == AppInfo.statusBarHeight) {
			AppInfo.statusBarHeight = getStatusBarHeight();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		Util.hideKeyboard(getActivity());
	}

	@Override
	protected void onStart() {
		// BackgroundUtils is told before super.onStart; onStop uses the no-argument form of the
		// same call.
		BackgroundUtils.getInstance().dealAppRunState("", true);
		super.onStart();
	}

	@Override
	protected void onStop() {
		BackgroundUtils.getInstance().dealAppRunState();
		super.onStop();
	}

	protected void onClickEmptyView() {

	}

	/**
	 * 是否显示分割的横线
	 */
	protected void setTopLineVisible(boolean visible) {
		viewTopLine.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置自己的view到activity中，添加到主布局中
	 */
	protected void setView(View view) {
		// 设置相对布局参数
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// 添加view到主布局
		mMainView.addView(view, params);
	}

	/**
	 * 隐藏顶部导航条
	 */
	protected void hideTopBar() {
		mNaviBar.setVisibility(View.GONE);
	}

	/**
	 * 显示顶部导航条
	 */
	protected void showTopBar() {
		mNaviBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示标题图片
	 * 
	 * @param rec
	 *            图片资源Id
	 */
	protected void showTitleImage(int rec) {
		imageTitle.setVisibility(View.VISIBLE);
		imageTitle.setBackgroundDrawable(getResources().getDrawable(rec));
	};
	
	
	/**
	 * 设置标题文本
	 * 
	 * <p>
	 * description：标题文本超过12个字符时截取并加上...
	 * </p>
	 * 
	 * @param title
	 *            标题文本
	 */
	protected void setTopTopic(String title) {
		// A null or empty title leaves the title view unchanged. A 15-character title such as
		// "ABCDEFGHIJKLMNO" is first set in full and then replaced with "ABCDEFGHIJKL...".
		if (!TextUtils.isEmpty(title)) {
			textTitle.setVisibility(View.VISIBLE);
			textTitle.setText(title);
			// length counts UTF-16 chars, so each Chinese character counts as one of the 12.
			if (title.length() > 12) {
				textTitle.setText(title.substring(0, 12) + "...");
			}
		}

	}

	protected void setTopicBg(int res) {
		textTitle.setBackgroundDrawable(getResources().getDrawable(res));
	}

	/**
	 * <p>
	 * description :设置布局文件到主布局中
	 * </p>
	 * 
	 * @param viewID
	 *            表示的是您自己定义的布局文件
	 */
	protected void setView(int viewID) {
		// 设置view
		View view = LayoutInflater.from(this).inflate(viewID, null);
		// 添加到 主布局之中
		setView(view);
		// 初始化view
		initView();
	}

	/**
	 * Created lazily by showLoadingDialog or showLoadingDialogLocked; hideLoadingDialog sets it to
	 * null, so the next show builds a fresh dialog.
	 */
	private Dialog mWaitingDialog;
	protected ProgressDialogUtil waitingDialog;

	public void showWaiting(String msg) {
		if (waitingDialog != null) {
			waitingDialog.show(msg);
		}
	}

	public void showWaiting() {
		if (waitingDialog != null) {
			waitingDialog.show();
		}
	}

	
	public void showWaitingNotCancelable(String msg) {
		if (waitingDialog != null) {
			waitingDialog.show(msg, false);
		}
	}

	public void hideWaiting() {
		if (waitingDialog != null) {
			waitingDialog.hide();
		}
	}
	
	
	/**
	 * 显示布局占位
	 */
	public void showEmptyView(String msg, int imgViewId) {
		// Swaps the main container for the placeholder; hideEmptyView reverses the swap. imgViewId
		// is passed to setIconResource as the icon resource.
		if (emptyView != null) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setMessage(msg);
			mMainView.setVisibility(View.GONE);
			emptyView.setIconResource(imgViewId);
		}
	}

	/**
	 * 隐藏视图占位
	 */
	public void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
			mMainView.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * White overlay found in onCreate; the null checks make show and hide calls made before
	 * onCreate no-ops.
	 */
	private RelativeLayout loadingLayout;
	
	//整个白色背景布局
	public  void showLoadingBack() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public  void hideLoadingBack() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}


	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy, matching the addActivity call in onCreate.
		mApp.removeActivity(this);

	}

	/**
	 * Spinner image of the current dialog, kept in a field so hideLoadingDialog can stop its
	 * animation.
	 */
	private ImageView mJuHua;
	private ImageView imageTitle;

	/**
	 * 显示加载对话框
	 * 
	 * @param msg
	 *            消息
	 * @param isCancel
	 *            是否可取消
	 * @param isShowBack
	 *            是否显示白色背景布局
	 */
	public void showLoadingDialog(String msg, boolean isCancel,boolean isShowBack) {
		 if(isShowBack){
		    showLoadingBack();
		}
		// On the first call the dialog overrides onKeyDown: the back key dismisses it and finishes
		// the whole activity, whatever isCancel says. It returns false for every key. An existing
		// dialog that is already showing makes the method return early, so a second call does not
		// change the message.
		if (null == mWaitingDialog) {
			mWaitingDialog = new Dialog(this, R.style.ShowDialog) {
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						this.dismiss();
						finish();
					}
					return false;
				}
			};
		} else if (mWaitingDialog.isShowing()) {
			return;
		}
		// The dialog is shown before its content is set, and each call inflates toast_layout anew.
		mWaitingDialog.show();

		View v = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
		mWaitingDialog.setContentView(v);
		LinearLayout llLayout = (LinearLayout) v.findViewById(R.id.ll_progress);
		llLayout.setVisibility(View.VISIBLE);

		mJuHua = (ImageView) v.findViewById(R.id.pb_loading);
		// 使用ImageView显示动画
		LinearInterpolator linePolator = new LinearInterpolator();
		// One full turn around the image's own centre (0.5, 0.5 relative) every 3000 ms. It
		// repeats without end, and the linear interpolator keeps the speed constant.
		RotateAnimation am = new RotateAnimation(0, +360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		am.setDuration(3 * 1000);// 设置动画持续时间
		am.setRepeatCount(Animation.INFINITE);
		am.setInterpolator(linePolator);// 不停顿
		mJuHua.setAnimation(am);
		mJuHua.startAnimation(am);

		TextView tvMessage = (TextView) v
				.findViewById(R.id.tv_loading_message);
		tvMessage.setText(msg);
		// When msg is empty the message view keeps the visibility it has in the layout.
		if (!TextUtils.isEmpty(msg)) {
			tvMessage.setVisibility(View.VISIBLE);
		}

		// With isCancel false the dialog cannot be cancelled; the cancel listener below is empty,
		// so a cancel only closes the dialog.
		mWaitingDialog.setCancelable(isCancel);

		mWaitingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});

	}

	/**
	 * Uses the same layout but with no spinner and no back-key override. It has no early return,
	 * so each call re-shows the dialog and replaces its content.
	 */
	public void showLoadingDialogLocked(String msg, boolean isCancel,boolean isShowBack) {
		 if(isShowBack){
			    showLoadingBack();
			}
		if (null == mWaitingDialog) {
			mWaitingDialog = new Dialog(this, R.style.ShowDialog);
		} else if (mWaitingDialog.isShowing()) {
		}
		mWaitingDialog.show();

		View v = LayoutInflater.from(this).inflate(R.layout.toast_layout, null);
		mWaitingDialog.setContentView(v);
		LinearLayout llLayout = (LinearLayout) v
				.findViewById(R.id.ll_progress);
		llLayout.setVisibility(View.VISIBLE);

		mJuHua = (ImageView) v.findViewById(R.id.pb_loading);
		mJuHua.setVisibility(View.GONE);

		 
		TextView tvMessage = (TextView) v
				.findViewById(R.id.tv_loading_message);
		tvMessage.setText(msg);
		if (!TextUtils.isEmpty(msg)) {
			tvMessage.setVisibility(View.VISIBLE);
		}

		mWaitingDialog.setCancelable(isCancel);
		

		mWaitingDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}

				});
	}

	/**
	 * 隐藏加载对话框，并清除菊花的动画
	 */
	public void hideLoadingDialog() {
		 // Hides the white overlay even when no dialog exists. The dialog is then dismissed and
		 // set to null, and the spinner's animation is cleared.
		 hideLoadingBack();
		 if (null != mWaitingDialog) {

			mWaitingDialog.dismiss();
			if (mJuHua != null) {
				mJuHua.clearAnimation();//清除动画
				mJuHua.setAnimation(null);//设置为空
			}
			mWaitingDialog = null;
		}

	}

	public Activity getActivity() {
		return this;
	}
	

  

	public void jumpPage(Class c) {
		// An empty action is skipped by the TextUtils.isEmpty check, the same as null.
		jumpPage(c, "");
	}

	public void jumpPage(Class c, Bundle bd) {
		jumpPage(c, bd, null);
	}

	public void jumpPage(Class c, String action) {
		jumpPage(c, null, action);
	}

	public void jumpPage(Class c, Bundle bd, String action) {
		Intent intent = new Intent(getActivity(), c);
		if (!TextUtils.isEmpty(action))
			intent.setAction(action);
		if (bd != null) {
			intent.putExtras(bd);
			// -555 is the default returned when there is no int "requestCode", so a stored value
			// of -555 also counts as absent. With requestCode 3 the call is
			// startActivityForResult(intent, 3); the extras, including requestCode, travel with
			// the intent.
			if (bd.getInt("requestCode", -555) != -555) {
				int rCode = bd.getInt("requestCode");
				startActivityForResult(intent, rCode);
				return;
			}
		}

		startActivity(intent);
	}

	public Bundle getBundle() {
		// Returns null when the starting intent carried no extras.
		return getIntent().getExtras();
	}

	public void showRequestErro(EDJError error) {
		// Only an EDJApiError shows a toast; null and other error types are ignored.
		if (error != null && error instanceof EDJApiError)
			AppInfo.showToast(getActivity(),((EDJApiError) error).getErrorMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * <p>
	 * description :点击底部按钮之后的跳转,假如底部有按钮的话，这个函数要重载。
	 * </p>
	 */
	protected void jumpAfterClickBottom() {

	}

	public void showEDJErro(EDJError err) {
		Util.showEDJErro(getActivity(), err);
	}
	
	/**
	 * 获取状态栏的高度
	 */
	public int getStatusBarHeight(){
		int sbar;
		Class<?> c = null;   
		Object obj = null;
		java.lang.reflect.Field field = null;
		int resId = 0;   
		sbar = 0;
		try { 
		    // Reads the resource id of status_bar_height from the platform's internal dimen class
		    // by reflection. Any failure is printed and leaves the result at 0.
		    c = Class.forName("com.android.internal.R$dimen");   
		    obj = c.newInstance();   
		    field = c.getField("status_bar_height");   
		    // The field holds an int; it is converted through toString and parsed back into the
		    // resource id used below.
		    resId = Integer.parseInt(field.get(obj).toString());   
		    sbar = EDJApp.getInstance().getResources().getDimensionPixelSize(resId);   
		} catch (Exception e1) {   
		    e1.printStackTrace();   
		}   
		return sbar;
	}

}
