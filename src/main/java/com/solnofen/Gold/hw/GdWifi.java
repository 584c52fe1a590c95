/*
 * Reports and toggles Wi-Fi through WifiManager, doing nothing if the service is unavailable.
 */
package com.solnofen.Gold.hw;

import android.content.Context;
import android.net.wifi.WifiManager;

public class GdWifi {
	private WifiManager _wifi_manager = null;	
	
	public GdWifi(Context ctx) {
		_wifi_manager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	}
	
	public boolean isOn() {
		return (_wifi_manager != null && _wifi_manager.isWifiEnabled());
	}
	
	public void on() {
		// Checks the current state first, so setWifiEnabled runs only when it would change
		// something.
		if (_wifi_manager != null && !isOn())
			_wifi_manager.setWifiEnabled(true);
	}
	
	public void off() {
		if (_wifi_manager != null && isOn())
			_wifi_manager.setWifiEnabled(false);
	}
}
