/*
 * Wraps phone and device queries and screen control. init must run first to store the telephony
 * and Wi-Fi managers in static fields. getSimSerialNumber, getPhoneType and getUdid use those
 * fields without a null check, while the other getters fall back when they are null. The IMEI
 * helpers accept a 15-digit identifier or build one from the Wi-Fi MAC address plus a Luhn check
 * digit. The wake lock and keyguard lock are each created once, under the class lock, and shared
 * by their acquire and release methods, so wakeUpScreen pairs with releaseWakeLock and
 * unLockScreen with releaseScreenLock.
 */
package com.valrelia.driver.app.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.valrelia.driver.app.EDJApp;

import java.util.UUID;

/**
 * Phone related functions
 */
public class PhoneFunc {

    private static TelephonyManager sTelManager;
    private static WifiManager sWifiManager;
    /**
     * Reads the managers from the given context; this must run before any getter that uses these
     * fields.
     */
    public static void init(Context context){
        sTelManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        sWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }
    public static String getSimSerialNumber() {
        // A null or empty serial is returned as an empty string.
        String sSimSerialNumber = sTelManager.getSimSerialNumber();
        if (TextUtils.isEmpty(sSimSerialNumber)) {
            sSimSerialNumber = "";
        }
        return sSimSerialNumber;
    }

    public static String getImei() {
        // This fixed fallback is returned when the manager is missing, the call throws, or the id
        // comes back empty.
        String sImei = "123456789";
        try {
            if (null != sTelManager) {
                sImei = sTelManager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sImei)) {
            sImei = "123456789";
        }
        return sImei;
    }

    public static String getPhoneNumber() {
        if (null != sTelManager) {
            // Returns null both when init has not run and when the line number is unknown.
            return sTelManager.getLine1Number();
        } else {
            return null;
        }
    }

    public static int getPhoneType() {
        // The result is 1 for GPRS, EDGE and HSDPA, stays 2 for the listed CDMA-family types, and
        // is 0 for any other network type.
        int iType = 2;
        switch (sTelManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                iType = 1;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                break;
            default:
                iType = 0;
                break;
        }
        return iType;
    }

    /**
     * Check IMEI, if not valid, return a fake IMEI created from wireless mac
     *
     * @param imei    imei number
     * @param macAddr wireless mac address
     * @return
     */
    public static String getIMEI(String imei, String macAddr) {
        String Identification = imei;
        // Null or any length other than 15 is replaced by an identifier derived from the MAC
        // address.
        if (Identification == null || Identification.length() != 15) {
            Identification = createFakeIMEIFromWlanMac(macAddr);
            if (Identification == null) {
                // Used when the MAC address is empty or cannot be parsed.
                Identification = "101010101010103"; //fake IMEI if app cannot get wlan mac.
            }
        }
        return Identification;
    }

    /**
     * check imei, if length is 14, add last digit
     *
     * @param imei imei number
     * @return imei
     */
    public static String checkIMEI(String imei) {
        // Only 14-character strings get a check digit appended; other lengths are returned
        // unchanged.
        if (TextUtils.isEmpty(imei)) {
            return null;
        }
        //if simulated imei, add last digit by rule.
        if (imei.length() == 14) {
            imei += getIMEICheckDigit(imei);
        }
        return imei;
    }

    /**
     * Calculate the check digit for an incomplete IMEI.
     */
    private static int getIMEICheckDigit(String imei)
            throws IllegalArgumentException {
        int sum = 0;
        if (imei.length() != 14) {
            throw new IllegalArgumentException("IMEI Calculate Check digit, wrong length of imei");
        }
        // Loop over the first 14 digits, double the value of alternating digits, starting
        // with the rightmost.
        for (int i = 0; i < imei.length(); i++) {
            int digit = Character.digit(imei.charAt(i), 10);
            if (i % 2 != 0) {
                digit *= 2;
            }
            // Add the digits of the products.
            sum += digit / 10 + digit % 10;
        }
        // Multiply the sum by 9
        sum *= 9;
        // Return last digit.
        return sum % 10;
    }

    /**
     * Create fake IMEI from WLAN mac address
     *
     * @param macAddr
     * @return
     */
    private static String createFakeIMEIFromWlanMac(String macAddr) {
        String FakeIMEI = null;
        if (!TextUtils.isEmpty(macAddr)) {
            try {
                String[] macValues = macAddr.split(":");
                if (macValues.length == 6) {
                    long longval = 0;
                    // Only the last five octets are packed, into at most 40 bits, so the value is
                    // at most 1099511627775, which has 13 digits and is zero-padded to 14 below.
                    longval |= Long.parseLong(macValues[5], 16);
                    longval |= (Long.parseLong(macValues[4], 16) << 8);
                    longval |= (Long.parseLong(macValues[3], 16) << 16);
                    longval |= (Long.parseLong(macValues[2], 16) << 24);
                    longval |= (Long.parseLong(macValues[1], 16) << 32);

                    FakeIMEI = String.format("%014d", longval);
                    // Appending the check digit makes 15 digits.
                    FakeIMEI += String.format("%d", getIMEICheckDigit(FakeIMEI));
                } else {
                    Logger.d("Wrong number of elements in wlan mac addr file " + macAddr);
                    FakeIMEI = "";
                }
            } catch (NumberFormatException e) {
                Logger.d("Unable to convert wlan mac string " + macAddr + " to numbers");
                FakeIMEI = "";
            } catch (Exception e) {
                Logger.d("Exception" + e +
                        "\nWhen parsing wlan macaddr " + macAddr);
                FakeIMEI = "";
            }
            // Every failure path sets an empty string, which becomes null here, so callers need
            // only a null check.
            if (FakeIMEI != null && FakeIMEI.length() == 0) {
                FakeIMEI = null;
            }
        }
        return FakeIMEI;
    }

    /**
     * 呼叫电话号码
     *
     * @param con
     * @param num
     * @throws Exception
     */
    public static void callPhone(Context con, String num) throws Exception {
        // With a context but no number, a short toast is shown before returning.
        if (con == null || TextUtils.isEmpty(num)) {
        	if (con != null) Toast.makeText(con, "暂时无法获取呼叫号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // call-phone permission.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + num));

        // NEW_TASK allows starting the call from a non-activity context.
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(phoneIntent);
    }

    public static void sendEmail(Context context, String email_to,
                                 String subject, String email_body) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        if (email_to != null) {
            String[] recivers = { email_to };
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recivers);
        }
        if (subject != null)
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        if (email_body != null)
            emailIntent
                    .putExtra(android.content.Intent.EXTRA_TEXT, email_body);
        emailIntent.setType("text/html");
        // Opens a chooser with an empty title so the user picks the mail app.
        context.startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * get phone mac address.
     * if failed， we return a fake mac address.
     *
     * @return
     */
    public static String getMacAddress() {
        // This fixed placeholder MAC is returned when init has not run or no address is available.
        if (null == sWifiManager) {
            //            error maybe.
            return "12:34:56:78:9A:BC";
        }
        WifiInfo wifiInfo = sWifiManager.getConnectionInfo();
        String macAddress = null;
        if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        // 如果没有获取到 mac address，
        // 需要写入一个假值，方便注册
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "12:34:56:78:9A:BC";
        }
        return macAddress;
    }

    public static boolean isWiFiOpen(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Reports whether Wi-Fi is enabled, not whether it is connected.
        if (mWifiManager.isWifiEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getUdid() {
        // Appending "" turns a null result into the text "null", so hashCode is never called on
        // null.
        String device_id = sTelManager.getDeviceId() + "";
        String sim_serial_number = sTelManager.getSimSerialNumber() + "";

        /**
         * 某些平板无法获取 imei 和 iccid 信息，android id 应该在无网络时依然保持唯一。
         */
        String android_id = "" + Settings.Secure.getString(EDJApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The high half comes from the Android ID hash and the low half mixes the shifted device
        // id hash with the SIM serial hash, so the result stays the same while these three values
        // do.
        UUID deviceUuid = new UUID(
                android_id.hashCode(),
                ((long) device_id.hashCode() << 32) | sim_serial_number.hashCode());

        return deviceUuid.toString();

    }

    /**
     * Created on first use and shared by unLockScreen and releaseScreenLock.
     */
    private static KeyguardManager.KeyguardLock sKeygrardLock;

    private synchronized static KeyguardManager.KeyguardLock getKeyguardLock(Context context) {
        if (sKeygrardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            sKeygrardLock = keyguardManager.newKeyguardLock("valrelia_driver");
        }
        return sKeygrardLock;
    }

    /**
     * Created on first use and shared by wakeUpScreen and releaseWakeLock.
     */
    private static PowerManager.WakeLock sWakeLock;

    /**
     * 唤醒锁屏，防止屏幕锁定
     *
     * @param context
     */
    public static void wakeUpScreen(Context context) {
        try {
            // Failures are printed and ignored, so the screen may simply stay as it was.
            getWakeLock(context).acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized static PowerManager.WakeLock getWakeLock(Context context) {
        if (sWakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than
            // only keeping it on.
            sWakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "valrelia_driver");
        }
        return sWakeLock;
    }

    /**
     * 释放
     *
     * @param context
     */
    public static void releaseWakeLock(Context context) {
        try {
            // With reference counting off, one release drops the lock however many times it was
            // acquired.
            getWakeLock(context).setReferenceCounted(false);
            getWakeLock(context).release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不让屏幕锁住
     *
     * @param context
     */
    public static void unLockScreen(Context context) {
        try {
            getKeyguardLock(context).disableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放 unLockScreen()操作
     *
     * @param context
     */
    public static void releaseScreenLock(Context context) {
        try {
            // Undoes disableKeyguard on the same shared lock object.
            getKeyguardLock(context).reenableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
