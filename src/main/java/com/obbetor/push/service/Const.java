/*
 * Shared constants: server endpoints built from one host, the name of the private directory for
 * message ids, and install-id and log file paths under external storage.
 */
package com.obbetor.push.service;

import android.os.Environment;

interface Const {

	String HOST_URL = "http://router.example";
	String INSTALL_ID_URL = HOST_URL + "/installid";
	String ROUTE_URL = HOST_URL + "/route";
	String MSG_ID_DIR = "msg_id";
    /**
     * Evaluated once, when the interface is first used.
     */
    public static final String BASE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.edj_siji/obbetor_log";
	public static final String INSTALL_ID_FILE = BASE_FOLDER + "/install_id";
	public static final String LOG_FILE = BASE_FOLDER + "/new_push_log.txt";



}
