/*
 * Drives the IpConfig activity under Robolectric. Each test first sets up shadowed Wi-Fi and
 * connectivity services, then starts the activity and reads the text of its views. launchOnWifi
 * and setActiveNetwork must run before controller.setup, because the screen is built from whatever
 * the services report at that point. broadcastConnectivity then simulates a network change after
 * launch and runs the main looper, so the activity's response has happened before the asserts.
 */
package com.sydatro.ipconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class IpConfigTest {

    private final ActivityController<IpConfig> controller = Robolectric.buildActivity(IpConfig.class);
    /**
     * Until controller.setup runs, this activity has not been created and has no views yet.
     */
    private final IpConfig activity = controller.get();

    private void setActiveNetwork(Integer type) {
        // Passing null clears the active network, which is how the no-network case is simulated.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type == null ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void broadcastConnectivity(boolean noConnectivity) {
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
        // A sent broadcast is only delivered once the main looper runs, so idling here makes
        // receivers finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Wi-Fi active, its DhcpInfo and WifiInfo holding a different value in each field. */
    private void launchOnWifi() {
        DhcpInfo dhcp = new DhcpInfo();
        // Each field holds a different last octet, lowest byte first, so a view bound to the wrong
        // field fails its assert: 0xC80A000A should read 10.0.10.200.
        dhcp.ipAddress = 0xC80A000A;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.gateway = 0x010A000A;
        dhcp.serverAddress = 0x020A000A;
        dhcp.dns1 = 0x030A000A;
        dhcp.dns2 = 0x040A000A;
        // 90061 is 86400 + 3600 + 60 + 1, so every unit of the lease string is 1.
        dhcp.leaseDuration = 90061;
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        WifiManager wifi = activity.getSystemService(WifiManager.class);
        shadowOf(wifi).setDhcpInfo(dhcp);
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        setActiveNetwork(ConnectivityManager.TYPE_WIFI);
        controller.setup();
    }

    @Test
    public void wifiScreenShowsDhcpValues() {
        launchOnWifi();

        assertEquals("10.0.10.200", text(R.id.ipAddress));
        assertEquals("255.255.255.0", text(R.id.netmask));
        assertEquals("10.0.10.1", text(R.id.gateway));
        assertEquals("10.0.10.2", text(R.id.serverAddress));
        assertEquals("10.0.10.3", text(R.id.dns1));
        assertEquals("10.0.10.4", text(R.id.dns2));
        assertEquals("1d 01:01:01", text(R.id.leaseDuration));
        assertEquals("02:11:22:33:44:55", text(R.id.macAddress));
    }

    @Test
    public void mobileScreenShowsFirstNonLoopbackAddress() throws Exception {
        // Computes the expected address the same way Util.getLocalInetAddress does, as the first
        // non-loopback address on the host.
        InetAddress expected = Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                .flatMap(networkInterface -> Collections.list(networkInterface.getInetAddresses()).stream())
                .filter(address -> !address.isLoopbackAddress()).findFirst().get();
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        controller.setup();

        assertEquals(expected.getHostAddress(), text(R.id.hostAddress));
        // the host name arrives from a background lookup
        for (long end = System.currentTimeMillis() + 20000;
                text(R.id.hostName).isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected.getHostName(), text(R.id.hostName));
    }

    @Test
    public void noActiveNetworkSetsNoLayout() {
        setActiveNetwork(null);
        controller.setup();

        // Zero children under the content view means the activity never set a layout.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void menuItemsStartSettingsForResult() {
        launchOnWifi();
        Menu menu = shadowOf(activity).getOptionsMenu();
        String[][] expected = {{"Wi-Fi Settings", Settings.ACTION_WIFI_SETTINGS},
                {"IP Settings", Settings.ACTION_WIFI_IP_SETTINGS}};
        // The position of each menu item is also the request code the test expects for the
        // settings activity it starts.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], menu.getItem(i).getTitle());
            activity.onOptionsItemSelected(menu.getItem(i));
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(expected[i][1], started.intent.getAction());
            assertEquals(i, started.requestCode);
        }
    }

    @Test
    public void connectivityBroadcastRedrawsForNewNetwork() {
        launchOnWifi();
        // Switching to mobile after launch and then broadcasting should swap in the mobile layout,
        // which has the hostAddress view.
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        broadcastConnectivity(false);

        assertNotNull(activity.findViewById(R.id.hostAddress));
    }

    @Test
    public void noConnectivityOrPausedLeavesScreen() {
        launchOnWifi();
        setActiveNetwork(ConnectivityManager.TYPE_MOBILE);
        // When the broadcast says there is no connectivity, the screen stays on the Wi-Fi layout
        // even though the active network is now mobile.
        broadcastConnectivity(true);
        assertNull(activity.findViewById(R.id.hostAddress));

        // Once paused, the activity should ignore the broadcast, so the Wi-Fi layout with
        // ipAddress stays on screen.
        controller.pause();
        broadcastConnectivity(false);
        assertNull(activity.findViewById(R.id.hostAddress));
        assertNotNull(activity.findViewById(R.id.ipAddress));
    }
}
