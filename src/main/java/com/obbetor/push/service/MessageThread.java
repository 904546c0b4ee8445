/*
 * Keeps one TCP push connection open while its status is PUSHING. run loops with exponential
 * backoff: it fetches a Route when none is cached, connects, sends a SYN, schedules repeating
 * heartbeat alarms and blocks in readData. readData splits the stream into frames of varint
 * length, protobuf Talk and a zero byte, and passes each frame to handleData, which acks and
 * deduplicates business messages, broadcasts their payloads and reacts to SYNACK, ERR and REROUTE.
 * Callers steer it through startPush, stopPush, quit and heartbeat, mostly by closing the socket
 * so the blocked read fails and the loop starts over.
 */
package com.obbetor.push.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.obbetor.push.client.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;

import jalsalix.Push;

class MessageThread extends Thread {

	/**
	 * Zero byte appended after every frame; readData rejects a frame whose last byte is not zero.
	 */
	private static final byte[] PALLET = new byte[] { 0 };
	private static final int DATA_SIZE = 1024;
	private static final int PUSHING = 1;
	private static final int END = 2;
	private static final int QUIT = 3;
	private static final String SP_FILE = "push";
	private static final String KEY_PUSH_INSTALL_ID = "push_install_id";
	private static SharedPreferences prefs;
	private Context mContext;
	/**
	 * Starts as END, so run idles until startPush; only QUIT ends run's loop.
	 */
	private final AtomicInteger mStatus = new AtomicInteger(END);
	private Socket mSocket;
	private String mClientId;
	private File mMsgIdDir;
	private PendingIntent mHeartbeatPendingIntent;
	private AlarmManager mAlarmManager;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	/** 是否发送SYN且收到SYNACK */
	private boolean mIsPushReady;
	private Route mRoute;

	public MessageThread(Context context) {
		this.mContext = context;
		mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// The same request code and intent yield one shared PendingIntent, so the cancel in run
		// clears alarms set by earlier attempts.
		mHeartbeatPendingIntent = PendingIntent.getBroadcast(mContext, 1, new Intent(
				"cn.valrelia.push.heartbeat"), PendingIntent.FLAG_UPDATE_CURRENT);
		mMsgIdDir = new File(mContext.getFilesDir(), Const.MSG_ID_DIR);
		if (!mMsgIdDir.exists())
			mMsgIdDir.mkdir();
        // prefs is static and set only here, so getInstallId needs a MessageThread to have been
        // constructed first.
        prefs = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Resolves the install id in order: the external file, then the preference, then the server. A
	 * stored value counts only if splitting on '-' gives more than one part, e.g. "ab-cd" passes
	 * but "abcd" and "abcd-" do not. A fetched id is written to the file only when the file did
	 * not exist, and is always saved to preferences.
	 */
	static String getInstallId() throws IOException, JSONException {
		File installIdFile = new File(Const.INSTALL_ID_FILE);
		String installId = "";
		if (installIdFile.exists()) {
			FileInputStream is = new FileInputStream(installIdFile);
			byte[] in = new byte[512];
			is.read(in);
			is.close();
			installId = new String(in).trim();
			if (installId.split("-").length > 1)
				L.v("MessageThread get install id (%s) from disk success", installId);
			else {
				String installId_sp = prefs.getString(KEY_PUSH_INSTALL_ID, "");
				if (installId_sp.split("-").length > 1) {
					L.v("MessageThread get install id (%s) from sp success,disk is wrong (%s)",
							installId_sp, installId);
					installId = installId_sp;
				} else {
					L.v("MessageThread get install id (%s) from sp wrong,disk is wrong (%s)",
							installId_sp, installId);
					installId = "";
				}
			}
		}
		if (TextUtils.isEmpty(installId)) {
			// Parses the server's reply for the current app id as a JSON object and takes its
			// installid field; network and JSON errors propagate to the caller.
			installId = NBSJSONObjectInstrumentation.init(Util.getStringFromUrl(Const.INSTALL_ID_URL + "/" + PushManager.sAppId))
					.getString("installid");
			if (installIdFile.createNewFile()) {
				L.v("MessageThread get install id (%s) from net", installId);
				String value = installId + '\n';
				FileOutputStream os = new FileOutputStream(installIdFile);
				os.write(value.getBytes("UTF-8"));
				os.flush();
				os.close();
			}
			prefs.edit().putString(KEY_PUSH_INSTALL_ID, installId).commit();
		}
		return installId;
	}

	public static byte[] readByteStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[DATA_SIZE];
		int length;
		while ((length = inputStream.read(buffer)) != -1) {
			result.write(buffer, 0, length);
		}
		return result.toByteArray();
	}

	public Socket getSocket() {
		return this.mSocket;
	}

	/**
	 * Sends one frame: the varint length of the serialized Talk, the Talk bytes, then the zero
	 * byte. Synchronized so frames from different callers do not interleave. On IOException it
	 * closes the socket, which also makes the read in readData fail.
	 */
	public synchronized boolean write(Push.Talk sendTalk) {
		boolean ok = true;
		try {
			byte[] sendTalkBytes = sendTalk.toByteArray();
			byte[] lengthBytes = Util.writeUInt32Variant(sendTalkBytes.length);
			mOutputStream.write(Util.byteMerger(Util.byteMerger(lengthBytes, sendTalkBytes), PALLET));
			mOutputStream.flush();
		} catch (IOException e) {
			L.v("MessageThread.write,e=%s", e.toString());
			Util.closeSocket(mSocket);
			ok = false;
		}
		return ok;
	}

	@Override
	public void run() {
		int exponent = 0;
		while (mStatus.get() != QUIT) {
			// Backoff before each attempt: exponent 0, 1, 2 gives 1 s, 2 s, 4 s, capped at 60 s
			// from exponent 6 (2^6 = 64). startPush and quit interrupt this sleep.
			long sleepTime = (long) (Math.min(60, Math.pow(2, exponent)) * 1000);
			L.v("MessageThread sleep begin:%s", sleepTime);
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				L.v("MessageThread Exception:%s", e.toString());
			}
			// Resetting the receive time keeps heartbeat from treating the gap before this attempt
			// as a dead link.
			mLastReceiveTime = System.currentTimeMillis();
			++exponent;
			// While not PUSHING the loop keeps sleeping at the capped interval.
			if (!needPushing())
				continue;
			mAlarmManager.cancel(mHeartbeatPendingIntent);
			try {
				// A cached route is reused across reconnects; it is dropped on connect failure or
				// REROUTE, so the next attempt asks the server again.
				if (mRoute == null) {
					mRoute = new Route(Util.getStringFromUrl(Const.ROUTE_URL));
				}
				L.v("MessageThread route:%s", mRoute);
				if (mSocket != null && mSocket.isConnected())
					Util.closeSocket(mSocket);
				mSocket = new Socket();
				// Read timeout is twice the heartbeat interval and connect timeout 0.4 of it, e.g.
				// an interval of 30000 ms gives 60000 ms and 12000 ms.
				mSocket.setSoTimeout((int) mRoute.mHeartbeatInterval * 2);
				try {
					int timeoutMs = (int) (mRoute.mHeartbeatInterval * 0.4);
					mSocket.connect(new InetSocketAddress(mRoute.mHostIp, mRoute.mHostPort), timeoutMs);
				} catch (Exception e) {
					L.v("MessageThread.connect Exception:%s", e.toString());
					mRoute = null;
					// exponent was already increased, so the next attempt waits longer.
					continue;
				}
				mInputStream = mSocket.getInputStream();
				mOutputStream = mSocket.getOutputStream();
				write(Push.Talk.newBuilder().setType(Push.Talk.ProType.SYN).setNettype(Util.getNetworkTypeDescription(mContext))
						.setInstallid(getInstallId()).setAppid(PushManager.sAppId).setClientver(PushManager.sAppVer)
						.setClienttype("android").build());
				// Backoff resets only after connecting and sending the SYN.
				exponent = 0;
				mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mRoute.mHeartbeatInterval,
						mRoute.mHeartbeatInterval, mHeartbeatPendingIntent);
				readData();
			} catch (Exception e) {
				L.v("MessageThread send begin.Exception:%s", e.toString());
			}
			// However the session ended, no heartbeats are sent until the next SYNACK.
			mIsPushReady = false;
			L.v("MessageThread end read data");
		}
	}

	/**
	 * Updated on each parsed frame and before each attempt; heartbeat compares it with now to
	 * detect a silent connection.
	 */
	private long mLastReceiveTime = System.currentTimeMillis();

	/**
	 * Accumulates bytes in allData and extracts every complete frame it holds, keeping a partial
	 * tail for the next read. Returns when status leaves PUSHING, the stream ends or a frame lacks
	 * its zero trailer; a timeout or closed socket reaches run as an IOException.
	 */
	void readData() throws IOException {
		byte[] allData = new byte[0];
		byte[] buffer;
		while (needPushing()) {
			buffer = new byte[DATA_SIZE];
			int length = mInputStream.read(buffer);
			L.v("MessageThread.readData read:%s", length);
			if (length < 0) {
				L.v("MessageThread.readData very break,count < 0");
				break;
			}
			allData = Util.byteMerger(allData, buffer, length);
			L.v("ClientPush.readData Util.byteMerger,data.length=%d,data=%s,buffer.length=%d",
					allData.length, allData.toString(), buffer.length);
			while (allData.length > 0) {
				Pair<Long, Integer> varint = Util.readRawVarint64(allData);
				// A negative value is treated as an incomplete varint, so more bytes are read
				// first.
				if (varint.first < 0) {
					L.v("MessageThread.readData break,varInt.first");
					break;
				}
                // Frame size is payload length plus varint header bytes plus one trailer byte;
                // e.g. a 5-byte Talk with a 1-byte header needs 7 bytes, and allData[6] must be 0.
                int totalLength = varint.first.intValue() + varint.second + 1;
                if (allData.length < totalLength) {
					L.v("MessageThread.readData break,data.length=%d,totalLength=%d", allData.length, totalLength);
					break;
				}
                // A non-zero trailer means the stream is out of step, so the connection is dropped
                // rather than resynchronised.
                if (allData[totalLength - 1] != 0) {
					L.v("MessageThread.readData very break,data[%d - 1]=%d,data=%s", totalLength,
							allData[totalLength - 1], allData.toString());
					Util.closeSocket(mSocket);
					return;
				}
				// The payload lies between header and trailer; a parse error throws out of
				// readData and ends the session.
				Push.Talk talk = Push.Talk.parseFrom(ArraysCompact.copyOfRange(allData, varint.second,
						(int) (varint.second + varint.first)));
				L.v("MessageThread.readData talk=%s", talk);
				if (talk != null) {
					mLastReceiveTime = System.currentTimeMillis();
					try {
						handleData(talk);
					} catch (Throwable t) {
						L.v("MessageThread.readData throwable=%s", t.toString());
					}
				}
				allData = ArraysCompact.copyOfRange(allData, totalLength, allData.length);
				L.v("MessageThread.readData Arrays.copyOfRange end,totalLength=%d,data.length=%d,data=%s",
						totalLength, allData.length, allData);
			}
		}
		Util.closeSocket(mSocket);
	}

	/**
	 * Acts on one server frame by its type; other types are ignored.
	 */
	void handleData(Push.Talk talk) throws IOException {
		switch (talk.getType()) {
			case BUSSINESS:
				/*发个ACK*/
				long msgId = talk.getMsgid();
				// The ACK goes out before the duplicate check, so a repeated id is acknowledged
				// again but broadcast once.
				write(Push.Talk.newBuilder().setType(Push.Talk.ProType.ACK).setAckmsgid(msgId).build());
				/*判断是否为旧消息*/
				File msgIdFile = new File(mMsgIdDir, Long.toString(msgId));
				if (!msgIdFile.exists()) {
					byte[] data;
					/*解压*/
					data = talk.getBussdata().toByteArray();
					// ziptype 1 gunzips the bytes; 0 or any other value leaves them as sent.
					switch (talk.getZiptype()) {
						/*不压缩*/
					case 0:
						break;
						/*gzip压缩*/
					case 1:
						data = readByteStream(new GZIPInputStream(new ByteArrayInputStream(data)));
						break;
					}
					// Sends payload and id to the host app's package; the marker file is created
					// only after this, so a failure earlier lets a resent message through.
					PushManager.sApp.sendBroadcast(new Intent("cn.valrelia.android.push.push").setPackage(PushManager.sApp.getPackageName()).putExtra("data", data).putExtra(
							"msg_id", talk.getMsgid()));
					msgIdFile.createNewFile();
				}
				/*清理msgId保存目录*/
				File[] files = mMsgIdDir.listFiles();
				// Above 100 markers, the 50 oldest by modification time are deleted, e.g. 101
				// files leave 51.
				if (files.length > 100) {
					Arrays.sort(files, new Comparator<File>() {
						@Override
						public int compare(File lhs, File rhs) {
							long l = lhs.lastModified(), r = rhs.lastModified();
							if (l < r)
								return -1;
							else if (l == r)
								return 0;
							else
								return 1;
						}
					});
					for (int i = 0; i < 50; i++) {
						files[i].delete();
					}
				}
				break;
			case SYNACK:
				// Marks the handshake done so heartbeat starts sending HEART frames.
				mIsPushReady = true;
				PushManager.sApp.sendBroadcast(new Intent("cn.valrelia.android.push.resume"));
				mClientId = talk.getClientid();
				L.v("MessageThread clientId:" + mClientId);
				PushManager.sApp.sendBroadcast(new Intent("cn.valrelia.android.push.client_id").putExtra("client_id", mClientId));
				break;
			// ERR and REROUTE both close the socket so readData ends and run reconnects after
			// backoff; REROUTE also clears the route so it is fetched again.
			case ERR:
				L.v("MessageThread send begin. GOT ERROR,talk=%s", talk.toString());
				Util.closeSocket(mSocket);
				break;
			case REROUTE:
				mRoute = null;
				L.v("MessageThread send begin. GOT RE_ROUTE");
				Util.closeSocket(mSocket);
				break;
		}
	}

	/**
	 * If nothing arrived for more than 1.2 intervals (e.g. 36000 ms for 30000 ms) the socket is
	 * closed to force a reconnect; otherwise a HEART frame is sent once SYNACK has arrived.
	 */
	public void heartbeat() {
		if (mRoute == null) {
			L.v("heartbeat, but mRoute == null. isPushAlready=%s, mStatus=%s",
					mIsPushReady, mStatus.get());
			return;
		}
		long time = System.currentTimeMillis() - mLastReceiveTime;
		long baseTime = (long) (mRoute.mHeartbeatInterval * 1.2);
		if (time > baseTime) {
			L.v("MessageThread.heartbeat,time=%d,base_time=%d", time, baseTime);
			Util.closeSocket(mSocket);
		} else {
			if (mIsPushReady) {
				write(Push.Talk.newBuilder().setType(Push.Talk.ProType.HEART).build());
			}
		}
	}

	public void startPush() {
		mStatus.set(PUSHING);
		// Wakes run from its backoff sleep so connecting starts at once.
		interrupt();
	}

	public void stopPush() {
		mStatus.set(END);
		// Closing the socket ends the blocked read; run then idles because needPushing is false.
		Util.closeSocket(mSocket);
	}

	public void quit() {
		// QUIT is set before closing and interrupting, so run sees it when it wakes and leaves its
		// loop.
		mStatus.set(QUIT);
		Util.closeSocket(mSocket);
		interrupt();
	}

	public boolean needPushing() {
		return mStatus.get() == PUSHING;
	}

}
