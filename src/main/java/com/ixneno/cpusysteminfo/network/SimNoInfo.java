/*
 * Reads the IMEI of SIM slots 0 and 1 through one TelephonyManager held by a cached instance.
 * getImei picks the API by Android version and turns any failure into null.
 */
package com.ixneno.cpusysteminfo.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Reads the IMEI of each SIM slot from TelephonyManager.
 */
public class SimNoInfo {

    private static SimNoInfo instance;
    private final Context context;
    private final TelephonyManager telephonyManager;

    private SimNoInfo(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * One instance for the application.
     */
    public static synchronized SimNoInfo getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The instance is rebuilt whenever the given application context differs from the one it
        // was made with. Otherwise the same object and TelephonyManager are returned.
        if (instance == null || instance.context != application) {
            instance = new SimNoInfo(application);
        }
        return instance;
    }

    public String getImeiSIM1() {
        return getImei(0);
    }

    public String getImeiSIM2() {
        return getImei(1);
    }

    /**
     * Null where the slot can't be read, for example without READ_PHONE_STATE.
     */
    @SuppressLint({"NewApi", "MissingPermission", "HardwareIds"})
    private String getImei(int slot) {
        try {
            // TelephonyManager.getImei(slot) exists from Android O. Below that, getDeviceId(slot)
            // is used for the slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return telephonyManager.getImei(slot);
            }
            return telephonyManager.getDeviceId(slot);
        } catch (Exception e) {
            return null;
        }
    }
}
