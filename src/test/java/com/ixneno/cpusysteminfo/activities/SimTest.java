/*
 * Tests of the SIM screen. setUp gives the telephony shadow IMEIs for two slots, an operator, a
 * serial, a country, roaming and a line number, and gives WifiManager a connection with SSID,
 * BSSID, MAC and link speed, with Wi-Fi on. networkStateChanged and setGsmSignal feed the screen a
 * network broadcast or a signal strength and drain the main looper, so its listeners have run. The
 * tests cover what shows with and without READ_PHONE_STATE, the texts for a missing SIM, and
 * whether updates stop once the screen is paused or destroyed.
 */
package com.ixneno.cpusysteminfo.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixneno.cpusysteminfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.ixneno.cpusysteminfo.activities.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Set anew in setUp for each test, so a test can override single values before it opens the
     * screen.
     */
    private ShadowTelephonyManager phone;

    @Before
    public void setUp() {
        phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setImei(0, "356938035643809");
        phone.setImei(1, "356938035643817");
        phone.setSimOperatorName("Operator One");
        phone.setSimSerialNumber("8991101200003204510");
        phone.setSimCountryIso("in");
        phone.setIsNetworkRoaming(true);
        phone.setLine1Number("+15551234567");

        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("HomeNet");
        shadowOf(connection).setBSSID("00:11:22:33:44:55");
        shadowOf(connection).setMacAddress("02:1a:11:f0:00:01");
        shadowOf(connection).setLinkSpeed(72);
        shadowOf(wifiManager).setConnectionInfo(connection);
        wifiManager.setWifiEnabled(true);
    }

    private void networkStateChanged(boolean connected) {
        // Network type 1 is Wi-Fi. The last two arguments are isAvailable, always true here, and
        // isConnected, which follows connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, connected);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsSimWifiAndSignalWithThePermission() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SIM_Activity screen = Screens.open(R.id.sim);

        // The IP line is built from the screen's own getIpv4 and getIpv6, since the host's
        // addresses vary. assertIpv6OfThisHost then checks getIpv6 on its own.
        String[][] shown = {
                {"356938035643809", text(screen, R.id.imei_sim)}, {"356938035643817", text(screen, R.id.imei_sim1)},
                {"Operator One", text(screen, R.id.oper_name)}, {"8991101200003204510", text(screen, R.id.serial_num)},
                {"in", text(screen, R.id.country_cd)}, {"Roaming is ON", text(screen, R.id.roaming)},
                {"+15551234567", text(screen, R.id.phone_num)}, {"00:11:22:33:44:55", text(screen, R.id.bssid)},
                {"02:1a:11:f0:00:01", text(screen, R.id.mac_address)}, {"72 Mbps", text(screen, R.id.link_address)},
                {screen.getIpv4() + "(Ipv4)\n" + screen.getIpv6() + "(Ipv6)", text(screen, R.id.ip_address)}};
        Screens.assertShown(shown);
        assertIpv6OfThisHost(screen.getIpv6());

        networkStateChanged(true);
        assertEquals("HomeNet", text(screen, R.id.wifi_name));
        // For GSM, ASU is (dBm + 113) / 2, so -73 dBm gives (-73 + 113) / 2 = 20.
        setGsmSignal(-73);
        assertEquals("-73 dbm x 20ASU", text(screen, R.id.signal_str));

        Screens.assertBackCloses(screen);
    }

    /** The address shown as IPv6 starts one of this host's own IPv6 addresses, if it has any. */
    private static void assertIpv6OfThisHost(String shown) throws Exception {
        // Collects every non-loopback IPv6 address of every interface. An empty list means the
        // screen must have shown null.
        List<String> own = new ArrayList<>();
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                if (address instanceof Inet6Address && !address.isLoopbackAddress()) {
                    own.add(address.getHostAddress());
                }
            }
        }
        if (own.isEmpty()) {
            assertNull(shown);
        } else {
            // startsWith accepts the shown text as a prefix, for example an address without the
            // %interface suffix that getHostAddress adds to scoped IPv6 addresses.
            assertTrue(shown + " in " + own, own.stream().anyMatch(address -> shown != null && address.startsWith(shown)));
        }
    }

    @Test
    public void leavingTheScreenStopsItsSignalUpdates() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SIM_Activity> screen = Robolectric.buildActivity(SIM_Activity.class).setup();
        // After the full pause, stop and destroy sequence, a new signal must leave the signal text
        // empty, which shows that the listener was removed.
        screen.pause().stop().destroy();
        setGsmSignal(-73);
        assertEquals("", text(screen.get(), R.id.signal_str));
    }

    @Test
    public void withoutThePermissionOnlyTheImeisAndOperatorShow() throws Exception {
        // No permission is granted here, so the screen's permission check fails.
        SIM_Activity screen = Screens.open(R.id.sim);
        setGsmSignal(-73);

        assertEquals("356938035643809", text(screen, R.id.imei_sim));
        assertEquals("356938035643817", text(screen, R.id.imei_sim1));
        assertEquals("Operator One", text(screen, R.id.oper_name));
        // Every value behind the permission, including the Wi-Fi and IP details, stays empty.
        for (int id : new int[]{R.id.serial_num, R.id.country_cd, R.id.roaming, R.id.phone_num, R.id.signal_str,
                R.id.ip_address, R.id.bssid, R.id.mac_address, R.id.link_address}) {
            assertEquals("", text(screen, id));
        }
    }

    @Test
    public void noSimSerialAndNumberShowNotInsertedAndUnknown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With a null serial, the serial, operator, signal and country views show the not-inserted
        // text, even though setUp gave an operator name. A null number shows UnKnown.
        phone.setSimSerialNumber(null);
        phone.setLine1Number(null);
        phone.setIsNetworkRoaming(false);
        SIM_Activity screen = Screens.open(R.id.sim);

        for (int id : new int[]{R.id.serial_num, R.id.oper_name, R.id.signal_str, R.id.country_cd}) {
            assertEquals("SIM card not inserted", text(screen, id));
        }
        assertEquals("UnKnown", text(screen, R.id.phone_num));
        assertEquals("Roaming is OFF", text(screen, R.id.roaming));
    }

    @Test
    public void wifiNameFollowsTheRadioOnlyWhileShown() throws Exception {
        SIM_Activity screen = Screens.open(R.id.sim);

        // Disconnected with Wi-Fi on shows noWifiConnection. Connected with Wi-Fi off shows
        // wifiDisabled, so the enabled state decides before the connection does.
        networkStateChanged(false);
        assertEquals(app.getString(R.string.noWifiConnection), text(screen, R.id.wifi_name));
        wifiManager.setWifiEnabled(false);
        networkStateChanged(true);
        assertEquals(app.getString(R.string.wifiDisabled), text(screen, R.id.wifi_name));

        // After onPause, a broadcast that would otherwise show HomeNet changes nothing, so the
        // receiver is not active while the screen is paused.
        screen.onPause();
        wifiManager.setWifiEnabled(true);
        networkStateChanged(true);
        assertEquals(app.getString(R.string.wifiDisabled), text(screen, R.id.wifi_name));
    }

    private void setGsmSignal(int rssi) {
        // Builds a SignalStrength with one GSM cell at the given RSSI and hands it to the
        // telephony shadow, which passes it to registered listeners. Idling runs their callbacks.
        phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
