package com.valrelia.driver.app.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.VersionBase;
import com.valrelia.driver.app.beans.PromoteVersionInfo;
import com.valrelia.driver.app.common.network.EDJError;
import com.valrelia.driver.app.fragment.MenuFragment;
import com.valrelia.driver.app.fragment.WorkbenchFragment;
import com.valrelia.driver.app.fragment.base.BaseFragment;
import com.valrelia.driver.app.manager.CustomerManager;
import com.valrelia.driver.app.manager.MessageManager;
import com.valrelia.driver.app.manager.UpgradeManager;
import com.valrelia.driver.app.utils.actions.Action1;

/**
 * Home screen after login: a drawer with the menu (MenuFragment) on the left and the chosen page
 * as content, the workbench at first. Each page has its own title bar, whose menu button opens
 * the drawer, so the base title bar is hidden. On opening it reports the launch and checks for a
 * new version; the unread-message dot of the page shown follows MessageManager's count.
 */
public class MainFragmentActivity extends VersionBase {
	public DrawerLayout mDrawerLayout;
	private BaseFragment mContentFragment;
	/**
	 * Kept in a field because MessageManager holds its listeners only weakly.
	 */
	private MessageManager.MessageListener mMessageListener = new MessageManager.MessageListener() {
		@Override
		public void onGetMessageCount(int unreadMessageCount) {
			showRedDot(unreadMessageCount);
		}

		@Override
		public void onGetMessageReadFailed(EDJError error) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.drawer_layout);
		hideTopBar();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (savedInstanceState == null) {
			mContentFragment = new WorkbenchFragment();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_body, new MenuFragment())
					.replace(R.id.content_body, mContentFragment)
					.commit();
		} else {
			// The fragment manager has put the pages back itself.
			mContentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_body);
		}
		MessageManager.getInstance().addListener(mMessageListener);
		CustomerManager.instance().reqReportLaunch();
		UpgradeManager.checkAndNotify(this, new Action1<PromoteVersionInfo>() {
			@Override
			public void run(PromoteVersionInfo item) {
				if (item.level != UpgradeManager.dontUpgrade) {
					UpgradeManager.showNewVersionDialog(item, MainFragmentActivity.this);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageManager.getInstance().updateUnreadMessageCount();
	}

	@Override
	protected void onDestroy() {
		MessageManager.getInstance().removeListener(mMessageListener);
		super.onDestroy();
	}

	/**
	 * Shows the page as content in place of the current one and closes the drawer.
	 */
	public void switchFragment(BaseFragment fragment) {
		mContentFragment = fragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.content_body, fragment).commit();
		mDrawerLayout.closeDrawer(Gravity.LEFT);
		// The new page's dot is set when the count comes back.
		MessageManager.getInstance().updateUnreadMessageCount();
	}

	private void showRedDot(int unreadMessageCount) {
		// A page gets its dot only once its view exists.
		if (mContentFragment != null && mContentFragment.getView() != null) {
			mContentFragment.setRedDotVisibility(unreadMessageCount > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
