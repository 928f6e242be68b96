/*
 * Reads device, network, storage, battery and location facts from Android system services and
 * Build fields, and returns each as a string for the SDK's reports. Most methods are independent
 * lookups. Two hold process-wide state: getRequestId creates the session id once and also stores
 * the application context that getBatteryInfo later uses. Because of that, getRequestId has to be
 * called before getBatteryInfo.
 */
package com.tortatix.dfga.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

/**
 * The device facts the SDK reports, each as text.
 */
public final class DeviceInfoUtil {

    /**
     * Kept by getRequestId for getBatteryInfo, which is called without a context.
     */
    private static Context appContext;
    /**
     * Null until the first getRequestId call, then fixed for the rest of the process.
     */
    private static String requestId;

    /**
     * Hashes ANDROID_ID followed directly by the build fingerprint, giving 32 hex digits that stay
     * the same while both inputs stay the same.
     */
    public static String getDeviceUid(Context context) {
        return Md5Util.md5(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID) + Build.FINGERPRINT);
    }

    /**
     * Returns the brand, not the model; the model comes from getPhoneModel.
     */
    public static String getModel() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildHost() {
        return Build.HOST;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getIdfa() {
        return "";
    }

    public static String getVendorId() {
        return "";
    }

    public static String getOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    /**
     * Each Wi-Fi getter calls this again, so each reads the connection info current at that moment
     * rather than a cached copy.
     */
    private static WifiInfo wifi(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
    }

    public static String getMacAddress(Context context) {
        return wifi(context).getMacAddress();
    }

    public static String getWifiSsid(Context context) {
        return wifi(context).getSSID();
    }

    public static String getWifiBssid(Context context) {
        return wifi(context).getBSSID();
    }

    /**
     * The first IPv4 address that is not loopback, "" when there is none.
     */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first non-loopback IPv4 match wins, so IPv6 addresses are never returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A lookup failure is logged and falls through to the empty-string result.
            Logger.error("DeviceInfoUtil", "getIpAddress " + e.getMessage());
        }
        return "";
    }

    /**
     * The active network's type name (WIFI, MOBILE...), "" when offline.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width comes first in the current orientation, e.g. "1080*2340" on a portrait phone.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Total memory in bytes. */
    public static String getMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    /** Total external storage in bytes. */
    public static String getSdCardSize() {
        // getTotalBytes reports capacity, not free space.
        return String.valueOf(new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
    }

    /**
     * The session id, made once per process.
     */
    public static String getRequestId(Context context) {
        // Refreshed on every call, so getBatteryInfo uses the context from the latest call.
        appContext = context.getApplicationContext();
        if (requestId == null) {
            requestId = UUID.randomUUID().toString();
        }
        return requestId;
    }

    /** Battery level in percent. */
    public static String getBatteryInfo() {
        // Relies on appContext having been set by getRequestId.
        BatteryManager bm = (BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is a percentage from 0 to 100, e.g. "87".
        return String.valueOf(bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    /**
     * "latitude,longitude" of the first enabled provider's last fix, "" without one.
     */
    public static String getLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are asked, and each gives its cached last fix without a new
        // request; a fix at 48.85, 2.35 yields "48.85,2.35".
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                return location.getLatitude() + "," + location.getLongitude();
            }
        }
        return "";
    }
}
