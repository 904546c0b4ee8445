/*
 * Shows the signed-in shuttle driver's name, phone number and car thumbnail from the data cached
 * in CustomerManager, and turns taps on the menu rows into screen changes. initView reads the
 * cached Driver and DriverCar, starts the asynchronous car-picture load and registers this
 * fragment as the click listener for every row. onClick sends each row to its activity through
 * jumpPage, except logout. Logout first asks for confirmation, then sends a logout request, and
 * clears the local session only when the server answers with success.
 */
package com.valrelia.driver.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.shuttle.ChangePasswordActivity;
import com.valrelia.driver.app.activity.shuttle.DriverCarInfoActivity;
import com.valrelia.driver.app.activity.shuttle.DriverIncomInfoActivity;
import com.valrelia.driver.app.activity.shuttle.DriverWithdrawActivity;
import com.valrelia.driver.app.activity.shuttle.FileSettingActivity;
import com.valrelia.driver.app.activity.shuttle.ServerSettingActivity;
import com.valrelia.driver.app.beans.shuttlebus.Driver;
import com.valrelia.driver.app.beans.shuttlebus.DriverCar;
import com.valrelia.driver.app.common.app.AppProxyFactory;
import com.valrelia.driver.app.common.network.ApiJsonRequest;
import com.valrelia.driver.app.common.network.ApiRequest;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.fragment.base.BaseFragment;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.network.api.RequestFactory;
import com.valrelia.driver.app.utils.ImageLoaderUtil;
import com.valrelia.driver.app.utils.ImageLoaderUtilListener;
import com.valrelia.driver.app.view.RoundImageView;
import com.valrelia.driver.app.view.SelectDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class PersonalInformationFragment extends BaseFragment implements View.OnClickListener {

	private View mView;	
	private LinearLayout mCarLayout;
	private LinearLayout mWithdrawLayout;
	private LinearLayout mChangePasswordLayout;
	private LinearLayout mLogoutLayout;
	private LinearLayout mIncomeLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView holds the root that the base class builds; setView is then given this screen's
		// layout id, and that same root is returned.
		mView = super.onCreateView(inflater, container, savedInstanceState);
		setView(R.layout.fragment_person_info);
		return mView;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle(mActivity.getResources().getString(R.string.menu_person_info));
        // Passing null clears any menu-button handler, so this screen reacts to no menu click.
        setOnMenuClickListener(null);
        
        final TextView tx_name = (TextView)findViewById(R.id.tx_info_name);
        TextView tx_phone = (TextView)findViewById(R.id.tx_info_phone);
        final RoundImageView carPic = (RoundImageView)findViewById(R.id.tx_info_carpic);
        
    	// Driver and car are read only from CustomerManager's cache, which the workbench's
    	// work-info request fills; while either is null, its views keep the layout's default
    	// content.
    	Driver driver = CustomerManager.instance().getShuttleBusDriver();
    	if(driver != null){
    		tx_name.setText(driver.name);
    		tx_phone.setText(driver.phone);
    	}
    	
    	DriverCar driverCar = CustomerManager.instance().getShuttlebusDriverCar();
    	if(driverCar != null){
    		// The picture URL is the stored carPicture with "_sbox" appended, the same suffix the
    		// workbench uses for its car image.
    		String carUrl = driverCar.carPicture + "_sbox";
    		ImageLoaderUtil.getImageLoader().loadImage(carUrl, new ImageLoaderUtilListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}					
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The loader calls back asynchronously, which is why carPic is captured as a
					// final local rather than looked up again.
					carPic.setImageBitmap(loadedImage);
				}
			});
    	}
    	
    	mCarLayout = (LinearLayout)findViewById(R.id.layout_info_carinfo);
    	mCarLayout.setOnClickListener(this);
    	mIncomeLayout = (LinearLayout)findViewById(R.id.layout_info_Income);
    	mIncomeLayout.setOnClickListener(this);
    	mWithdrawLayout = (LinearLayout)findViewById(R.id.layout_info_withdraw);
    	mWithdrawLayout.setOnClickListener(this);
    	mChangePasswordLayout = (LinearLayout)findViewById(R.id.layout_info_changepassword);
    	mChangePasswordLayout.setOnClickListener(this);
    	mLogoutLayout = (LinearLayout)findViewById(R.id.layout_info_logout);
    	mLogoutLayout.setOnClickListener(this);
    	// The file-setting and server-setting rows are not kept in fields because they need
    	// nothing beyond a click listener.
    	findViewById(R.id.layout_info_filesetting).setOnClickListener(this);
    	findViewById(R.id.layout_info_serversetting).setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Each row id opens its activity through jumpPage; the logout row goes through reqLogout's
		// confirmation instead, and any other id is ignored.
		switch (view.getId()) {
		case R.id.layout_info_carinfo: {
			jumpPage(DriverCarInfoActivity.class);
		}
			break;
		case R.id.layout_info_Income: {
			jumpPage(DriverIncomInfoActivity.class);
		}
			break;
		case R.id.layout_info_withdraw: {
			jumpPage(DriverWithdrawActivity.class);
		}
			break;
		case R.id.layout_info_changepassword: {
			jumpPage(ChangePasswordActivity.class);
		}
			break;
		case R.id.layout_info_filesetting: {
			jumpPage(FileSettingActivity.class);
		}
			break;
		case R.id.layout_info_serversetting: {
			jumpPage(ServerSettingActivity.class);
		}
		    break;
		case R.id.layout_info_logout:{
			reqLogout();
		}
		    break;
		}
	}
	
	/**
	 * Builds a two-button confirmation dialog; a logout request is sent only from the positive
	 * button.
	 */
	private void reqLogout(){
		final SelectDialog dialog = new SelectDialog(getActivity());
		dialog.showHintMessage("确认退出当前账号么");
		dialog.setNegativeButton(
				"取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling only closes the dialog, with no request and no change to the
						// session.
						dialog.dismiss();
					}
				});
		dialog.setPositiveButton(
				"确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The waiting indicator is shown before the request is queued and hidden
						// in both the success and the error callback, so it never stays up after
						// an answer arrives.
						showWaiting("");
						ApiJsonRequest apiRequest = RequestFactory.system.creatLogoutRequest();
						apiRequest.setListener(new ApiRequest.ApiRequestListener() {
							@Override
							public void onRequestSuccess(Object response) {
								hideWaiting();
								// The local session is cleared only after the server confirms; the
								// app then returns to the login screen.
								CustomerManager.instance().logout();
								EDJApp.goToLoginActivity();
							}
							@Override
							public void onRequestError(EDJError error) {
								hideWaiting();
								// On failure the session is kept and the user stays on this screen
								// with the error shown.
								showEDJErro(error);
							}
						});
						AppProxyFactory.getProxy().getNetworkManager().enqueueRequest(apiRequest);
						// The dialog closes right after the request is queued, so the answer
						// arrives with the dialog already gone.
						dialog.dismiss();
					}
				});
	}
}
