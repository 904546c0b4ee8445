/*
 * Base class for activities opened from push notifications. onCreate initializes the app, and if
 * EDJApp reports no last activity it starts MainFragmentActivity with clear-top and sets isNewApp.
 * Subclasses launch their target through startNewActivity, which in that case waits 500 ms so the
 * target starts after the main activity.
 */
package com.valrelia.driver.app.receiver.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.valrelia.driver.app.EDJApp;
import com.valrelia.driver.app.activity.MainFragmentActivity;

public class PushBaseActivity extends Activity{
	 protected boolean isNewApp=false;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        EDJApp.getInstance().initApp();
	        if(EDJApp.getInstance().getLastActivity()==null){
	        	  Intent homeActivityIntent = new Intent(this, MainFragmentActivity.class);
	        	  homeActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        	  startActivity(homeActivityIntent);
	        	  isNewApp=true;
	        }
	    }
	 /**
	  * Must be called on a thread with a Looper, because new Handler() binds to the calling
	  * thread's looper.
	  */
	 protected void startNewActivity(final Intent intent){
		 if(isNewApp){
			 Handler handler=new Handler();
			 handler.postDelayed(new Runnable() {
				 

				@Override
				public void run() {
					startActivity(intent);
				}
			}, 500);
		 }else{
			 startActivity(intent);
		 }
	 }
}
