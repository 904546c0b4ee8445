// Stand-in for the ActiveAndroid ORM's entry point. The app builds no model classes, so there is
// no database to open: initialize keeps the application context and dispose lets it go.
package com.activeandroid;

import android.content.Context;

public class ActiveAndroid {

	private static Context context;

	public static void initialize(Context context) {
		ActiveAndroid.context = context.getApplicationContext();
	}

	public static void dispose() {
		context = null;
	}
}
