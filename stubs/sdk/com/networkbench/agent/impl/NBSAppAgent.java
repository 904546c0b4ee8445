// Stand-in for the NetworkBench APM SDK's NBSAppAgent: the builder that starts performance
// monitoring. There is no monitoring service here; start only logs that the agent was started
// (the licence key itself is not logged).
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {

	private final String licenseKey;
	private boolean locationServiceEnabled;

	private NBSAppAgent(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public static NBSAppAgent setLicenseKey(String licenseKey) {
		return new NBSAppAgent(licenseKey);
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		locationServiceEnabled = enabled;
		return this;
	}

	public void start(Context context) {
		Log.i("NBSAppAgent", "started for " + context.getPackageName() + ", key set: " + (licenseKey != null)
				+ ", location: " + locationServiceEnabled);
	}
}
