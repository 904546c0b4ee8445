package com.valrelia.driver.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The host's part under Robolectric, which runs this class in place of the manifest's EDJApp
 * (its "Test" + application name convention). Robolectric binds no service by itself, so a bind
 * to one of the app's own services creates that service once and hands its binder to the
 * connection on the main thread, as the system does. And Robolectric terminates the application
 * after each test, which a phone never does: EDJApp's onTerminate would end the JVM.
 */
public class TestEDJApp extends EDJApp {

	private final Map<ComponentName, Service> services = new HashMap<ComponentName, Service>();
	private final Set<ServiceConnection> connections = new HashSet<ServiceConnection>();

	@Override
	public boolean bindService(Intent intent, final ServiceConnection conn, int flags) {
		final ComponentName name = intent.getComponent();
		if (name == null || !getPackageName().equals(name.getPackageName())) {
			return super.bindService(intent, conn, flags);
		}
		Service service = services.get(name);
		if (service == null) {
			try {
				Class<? extends Service> cls = Class.forName(name.getClassName()).asSubclass(Service.class);
				ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent);
				// attach and onCreate directly: the controller's create() would also run the main
				// looper's queue in the middle of the application's own onCreate.
				ReflectionHelpers.callInstanceMethod(controller, "attach");
				service = controller.get();
				service.onCreate();
			} catch (ClassNotFoundException e) {
				return false;
			}
			services.put(name, service);
		}
		final IBinder binder = service.onBind(intent);
		connections.add(conn);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connections.contains(conn)) {
					conn.onServiceConnected(name, binder);
				}
			}
		});
		return true;
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		if (!connections.remove(conn)) {
			super.unbindService(conn);
		}
	}

	/**
	 * The system hands each broadcast to the receivers the manifest declares, a new instance each time;
	 * Robolectric, running the app from its packaged resources, registers none of them.
	 */
	@Override
	public void onCreate() {
		try {
			ActivityInfo[] receivers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_RECEIVERS).receivers;
			for (final ActivityInfo r : receivers == null ? new ActivityInfo[0] : receivers) {
				for (IntentFilter f : Shadows.shadowOf(getPackageManager()).getIntentFiltersForReceiver(new ComponentName(this, r.name))) {
					registerReceiver(new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							try {
								((BroadcastReceiver) Class.forName(r.name).newInstance()).onReceive(context, intent);
							} catch (ReflectiveOperationException e) {
								throw new RuntimeException(e);
							}
						}
					}, f);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		super.onCreate();
	}

	@Override
	public void onTerminate() {
	}

	/** Set when the app ends its process (EDJApp.exit), which here would end the test JVM. */
	public boolean exited;

	/** As EDJApp.exit: the activities are finished; then the process end is recorded. */
	@Override
	public void exit() {
		exited = true;
		ReflectionHelpers.callInstanceMethod(EDJApp.class, this, "finishAllActivities");
	}
}
