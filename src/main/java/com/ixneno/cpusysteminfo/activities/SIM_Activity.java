/*
 * Shows SIM, telephony and Wi-Fi details on one screen. onCreate fills the views once through
 * setDetails, which reads TelephonyManager, SimNoInfo, Wireless and WifiManager. It then registers
 * MyPhoneStateListener so the signal text updates whenever the signal strength changes. The Wi-Fi
 * name is set only by the broadcast receiver, which is registered in onResume and removed in
 * onPause, and which passes each network-state change to getNetworkInfo. onDestroy stops the
 * telephony listener.
 */
package com.ixneno.cpusysteminfo.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixneno.cpusysteminfo.MobileSignal;
import com.ixneno.cpusysteminfo.R;
import com.ixneno.cpusysteminfo.network.SimNoInfo;
import com.ixneno.cpusysteminfo.network.Wireless;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class SIM_Activity extends AppCompatActivity {
    /**
     * All of these are looked up in setDetails, which must run before the receiver or the signal
     * listener can write to them.
     */
    TextView imei_sim, imei_sim1, oper_name, serial_num, country_cd, signal_str, phone_num, wifi_name, ip_address,
            bssid, link_address, mac_address, roaming;
    TelephonyManager tel;
    String oper_name_sim, phone_number, serial;
    ImageView back;
    Wireless wifi;
    MyPhoneStateListener mPhoneStatelistener;
    MobileSignal mobilesignal;
    /**
     * Gets its only action in onCreate, before onResume first registers the receiver with it.
     */
    private IntentFilter intentFilter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that carry no NetworkInfo extra leave the screen unchanged.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                getNetworkInfo(info);
            }
        }
    };

    /**
     * Picks one of three texts for wifi_name: the disabled message, the current SSID when
     * connected, or the no-connection message. Each call builds a new Wireless from the
     * application context.
     */
    private void getNetworkInfo(NetworkInfo info) {
        wifi = new Wireless(getApplicationContext());
        // An exception from isEnabled is only printed, and the method then goes on to decide by
        // info alone.
        try {
            if (!wifi.isEnabled()) {
                wifi_name.setText(R.string.wifiDisabled);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info.isConnected()) {
            // If getSSID throws, wifi_name keeps whatever text it had before.
            try {
                wifi_name.setText(wifi.getSSID());
            } catch (Exception e) {
                return;
            }
        } else {
            wifi_name.setText(R.string.noWifiConnection);
            return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim);

        setDetails();


        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

    }

    /**
     * Binds every view and sets the back button, both IMEIs and the operator name first.
     * Everything after the READ_PHONE_STATE check, including the signal listener, runs only when
     * that permission is held.
     */
    @SuppressLint("NewApi")
    private void setDetails() {
        Wireless wireless = new Wireless(this);
        tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        SimNoInfo simInfo = SimNoInfo.getInstance(this);
        String imei1 = simInfo.getImeiSIM1();
        String imei2 = simInfo.getImeiSIM2();

        imei_sim = (TextView) findViewById(R.id.imei_sim);
        oper_name = (TextView) findViewById(R.id.oper_name);
        imei_sim1 = (TextView) findViewById(R.id.imei_sim1);
        serial_num = (TextView) findViewById(R.id.serial_num);
        country_cd = (TextView) findViewById(R.id.country_cd);
        roaming = (TextView) findViewById(R.id.roaming);
        signal_str = (TextView) findViewById(R.id.signal_str);
        phone_num = (TextView) findViewById(R.id.phone_num);
        wifi_name = (TextView) findViewById(R.id.wifi_name);
        ip_address = (TextView) findViewById(R.id.ip_address);
        bssid = (TextView) findViewById(R.id.bssid);
        link_address = (TextView) findViewById(R.id.link_address);
        mac_address = (TextView) findViewById(R.id.mac_address);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imei_sim.setText(imei1);
        imei_sim1.setText(imei2);
        // Set before the permission check, and replaced below by the no-SIM text when the SIM
        // serial is null.
        oper_name.setText(tel.getSimOperatorName().toString());
        // Without the permission the method stops here, so the remaining views keep their layout
        // text and mPhoneStatelistener stays null, which onDestroy checks for.
        if (ActivityCompat.checkSelfPermission(SIM_Activity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        phone_number = tel.getLine1Number();
        serial = tel.getSimSerialNumber();
        country_cd.setText(tel.getSimCountryIso());
        // Either lookup can return null, and string concatenation then shows the text "null" in
        // front of its label.
        ip_address.setText(getIpv4() + "(Ipv4)" + "\n" + getIpv6() + "(Ipv6)");
        bssid.setText(String.valueOf(wireless.getBSSID()));
        WifiManager wifiMan = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        String macAddress = wifiInf.getMacAddress();
        mac_address.setText(macAddress);
        if (wifiInf != null) {
            link_address.setText(wifiInf.getLinkSpeed() + " Mbps");
        }

        /////////////Roaming
        if (tel.isNetworkRoaming()) {
            roaming.setText("Roaming is ON");
        } else {
            roaming.setText("Roaming is OFF");
        }


        if (phone_number != null) {
            phone_num.setText(phone_number);
        } else {
            phone_num.setText("UnKnown");
        }

        // A null SIM serial is treated as no SIM, and four fields show that message. The listener
        // registered below can still overwrite signal_str later.
        if (serial != null) {
            serial_num.setText(serial);
        } else {
            serial_num.setText("SIM card not inserted");
            oper_name.setText("SIM card not inserted");
            signal_str.setText("SIM card not inserted");
            country_cd.setText("SIM card not inserted");
        }
        mobilesignal = new MobileSignal(this);
        mPhoneStatelistener = new MyPhoneStateListener();
        // Asks for signal, data-activity and data-connection events, but only
        // onSignalStrengthsChanged is overridden, so the other two use the PhoneStateListener
        // defaults.
        tel.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    }

    /**
     * Returns the first non-loopback IPv6 address, cut to at most its first 25 characters. Any
     * failure is logged and gives null, which the caller prints as-is.
     */
    public String getIpv6() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet6Address)) {
                        String hostAddress = inetAddress.getHostAddress();
                        return hostAddress.substring(0, Math.min(25, hostAddress.length()));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Current IP", e.toString());
        }
        return null;

    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback IPv4 address, untrimmed. It returns null when there is none, or after logging
     * any exception.
     */
    public String getIpv4() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!(inetAddress.isLoopbackAddress()) && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("IP Address", e.toString());
        }
        return null;

    }

    /**
     * Unregisters the receiver that onResume registered, so the two calls have to stay paired.
     */
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Registers with the filter built in onCreate, so network-state broadcasts are handled only
     * while the screen is in the foreground.
     */
    public void onResume() {
        super.onResume();
        registerReceiver(receiver, intentFilter);

    }

    /**
     * Stops the signal listener, which setDetails registers only with the permission.
     */
    @Override
    protected void onDestroy() {
        if (mPhoneStatelistener != null) {
            tel.listen(mPhoneStatelistener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    /**
     * Turns each GSM signal-strength report into dBm and ASU text for signal_str.
     */
    class MyPhoneStateListener extends PhoneStateListener
    {
        @Override

        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // dBm is 2 × ASU − 113, so an ASU of 15 gives 30 − 113 = −83 dBm.
            int signalStrengthValue = (signalStrength.getGsmSignalStrength() * 2) - 113; // -> dBm

            String asu = String.valueOf(signalStrength.getGsmSignalStrength());

            // With ASU 15 this gives "-83 dbm x 15ASU".
            String res = signalStrengthValue + " dbm" + " x " + asu + "ASU";
            signal_str.setText(res);
        }

    }
}
