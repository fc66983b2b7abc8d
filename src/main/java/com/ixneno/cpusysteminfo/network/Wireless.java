package com.ixneno.cpusysteminfo.network;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state and the current connection, from WifiManager.
 */
public class Wireless {

    private final WifiManager wifiManager;

    public Wireless(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isEnabled() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * The network's name without the quotes that WifiInfo puts around it.
     */
    public String getSSID() {
        return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
    }

    public String getBSSID() {
        return wifiManager.getConnectionInfo().getBSSID();
    }
}
