package com.obbetor.push.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Helpers of the push client: frame bytes (protobuf varints), the socket, HTTP to the router and
 * the network state.
 */
final class Util {

	private Util() {
	}

	/** The protobuf base-128 varint of value, taken as unsigned 32 bit (1 to 5 bytes). */
	static byte[] writeUInt32Variant(int value) throws IOException {
		byte[] out = new byte[CodedOutputStream.computeRawVarint32Size(value)];
		CodedOutputStream.newInstance(out).writeRawVarint32(value);
		return out;
	}

	static byte[] byteMerger(byte[] first, byte[] second) {
		return byteMerger(first, second, second.length);
	}

	/** first followed by the first secondLength bytes of second. */
	static byte[] byteMerger(byte[] first, byte[] second, int secondLength) {
		byte[] out = new byte[first.length + secondLength];
		System.arraycopy(first, 0, out, 0, first.length);
		System.arraycopy(second, 0, out, first.length, secondLength);
		return out;
	}

	/**
	 * Reads the varint at the start of data.
	 *
	 * @return (value, number of bytes it took); first is -1 while data does not yet hold a whole
	 *         varint
	 */
	static Pair<Long, Integer> readRawVarint64(byte[] data) {
		CodedInputStream in = CodedInputStream.newInstance(data);
		try {
			long value = in.readRawVarint64();
			return new Pair<Long, Integer>(value, in.getTotalBytesRead());
		} catch (IOException e) {
			return new Pair<Long, Integer>(-1L, 0);
		}
	}

	/** Closes the socket if there is one; a blocked read on it then ends. */
	static void closeSocket(Socket socket) {
		if (socket == null)
			return;
		try {
			socket.close();
		} catch (IOException e) {
			L.v("Util.closeSocket,e=%s", e.toString());
		}
	}

	/** HTTP GET; returns the body as UTF-8 text and throws on any failure. */
	static String getStringFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** "wifi", "2g", "3g", "4g", "mobile" or "unknown". */
	static String getNetworkTypeDescription(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null)
			return "unknown";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			return "unknown";
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2g";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3g";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4g";
		default:
			return "mobile";
		}
	}

	static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * The IPv4 addresses of this device (no loopback) as Socket.getLocalAddress().getHostAddress()
	 * writes them, those of Wi-Fi interfaces (wlan*) first. Empty when none can be read.
	 */
	static ArrayList<String> getLocalIPAddressArrayPriorityWIFI() {
		ArrayList<String> wifi = new ArrayList<String>();
		ArrayList<String> others = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						(ni.getName().startsWith("wlan") ? wifi : others).add(address.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
			L.v("Util.getLocalIPAddressArrayPriorityWIFI,e=%s", e.toString());
		}
		wifi.addAll(others);
		return wifi;
	}
}
