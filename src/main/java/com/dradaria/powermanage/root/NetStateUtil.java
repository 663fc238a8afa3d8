package com.dradaria.powermanage.root;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class NetStateUtil {
	public static String typeName = null;

	/**
	 * Returns true for any active roaming network, or when the mobile or Wi-Fi state, or that of
	 * another active network type, is CONNECTED. Any other state, such as CONNECTING, gives false.
	 * As a side effect, the active type name is stored in the static typeName.
	 */
	public static boolean isNetConnected(Context context) {
		boolean ifConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			Log.i("NetStateUtil", "---no net connected");
		} else {
			Log.i("NetStateUtil", "--have net Connected");
			typeName = info.getTypeName();
			if (info.isRoaming()) {
				ifConnected = true;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				NetworkInfo gprs = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo.State gprsState = gprs.getState();
				if (NetworkInfo.State.CONNECTED == gprsState) {
					Log.i("NetStateUtil", "--gprs connected");
					ifConnected = true;
				} else if (NetworkInfo.State.DISCONNECTED == gprsState) {
					Log.i("NetStateUtil", "--gprs teardown");
					ifConnected = false;
				}
			} else if (info.getType() != ConnectivityManager.TYPE_WIFI) {
				// A wired or other network answers for itself.
				ifConnected = info.isConnected();
			} else {
				NetworkInfo networkInfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo.State wifiState = networkInfo.getState();
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// The SSID is only logged.
				String ssid = wifiInfo.getSSID();
				if (ssid == null) {
				}
				if (NetworkInfo.State.CONNECTED == wifiState) {
					ifConnected = true;
					Log.i("NetStateUtil", "--wifi connected");
					Log.i("NetStateUtil", ssid);
				} else if (NetworkInfo.State.DISCONNECTED == wifiState) {
					ifConnected = false;
					Log.i("NetStateUtil", "--wifi teardown");
				}
			}
		}
		return ifConnected;
	}
}
