/*
 * Shows announcements: sets the layout and title, finds the AnnouncementFragment placed in that
 * layout and hides the fragment's own title bar.
 */
package com.valrelia.driver.app.activity.message;

import android.os.Bundle;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;
import com.valrelia.driver.app.fragment.AnnouncementFragment;

public class MessageListActivity extends BaseActivity {

	private AnnouncementFragment mMessageListFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_message_list);
		setTopTopic("公告");
		mMessageListFragment =(AnnouncementFragment) getSupportFragmentManager().findFragmentById(R.id.fg_annoucement_list);
		// Throws NullPointerException if the layout has no fragment with this id.
		mMessageListFragment.hideTitleBar();

	}
	
	@Override
	protected void initView() {
		super.initView();
	}

}
