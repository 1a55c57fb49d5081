/*
 * Shows the device's current network addressing in one of two layouts, chosen by the type of the
 * active connection: for mobile data, the local address and host name; for Wi-Fi, the DHCP fields
 * and the MAC address. onCreate fetches the system services and registers mHandler with the
 * connectivity listener. onResume redraws the screen and starts listening, and onPause stops
 * listening. When the listener posts a NETWORK_CONNECTIVITY message while its state is CONNECTED,
 * the handler redraws through update. The options menu opens the system Wi-Fi and Wi-Fi IP
 * settings screens.
 */
package com.sydatro.ipconfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.net.InetAddress;

public class IpConfig extends Activity
{

	/**
	 * Message code given to registerHandler; handleMessage matches msg.what against it to know a
	 * connectivity change arrived.
	 */
	protected static final int NETWORK_CONNECTIVITY = 0;
	Context context;
	
    ConnectivityManager connMgr = null;
    WifiManager wifiManager = null;
    NetworkInfo activeNetworkInfo = null;
    NetworkConnectivityListener networkConnectivityListener = null;
	
    private TextView ipAddressDisplay;
    private TextView netmaskDisplay;
    private TextView gatewayDisplay;
    private TextView serverAddressDisplay;
    private TextView dns1Display;
    private TextView dns2Display;
    private TextView leaseDurationDisplay;
    private TextView macAddressDisplay;

    /**
     * Request codes sent with the two settings screens; onActivityResult's switch has no case for
     * either.
     */
    private static final int WIFI = 0;
    private static final int WIFI_IP = 1;
    
    /**
     * Menu item ids, kept distinct so onOptionsItemSelected can tell the two entries apart.
     */
    private static final int WIFI_SETTINGS_MENU_ID = Menu.FIRST;
    private static final int WIFI_IP_SETTINGS_MENU_ID = Menu.FIRST + 2;
    
    
    /**
     * With no active network, getActiveNetworkInfo returns null and the layout already shown stays
     * as it is. A type other than mobile or Wi-Fi also leaves it unchanged.
     */
    private void update() {
    	
    	activeNetworkInfo = connMgr.getActiveNetworkInfo();
    	
    	if(activeNetworkInfo != null) {
    		int netType = activeNetworkInfo.getType();
    		
    		if(netType == ConnectivityManager.TYPE_MOBILE) 
    			showMobile(connMgr);
    		else if (ConnectivityManager.TYPE_WIFI == netType) 
    			showWiFi(connMgr);
    	}
    }
	
    private void showMobile(ConnectivityManager connMgr) {
		// setContentView replaces the whole view tree on each call, so the findViewById lookups
		// must come after it.
		setContentView(R.layout.mobile_net_info);

		TextView hostAddressDisplay = findViewById(R.id.hostAddress);
		TextView hostNameDisplay = findViewById(R.id.hostName);
		
		InetAddress inetAddress = Util.getLocalInetAddress();
		hostAddressDisplay.setText(inetAddress.getHostAddress());
		// The host name may need a reverse lookup over the network, which must not run on the UI thread.
		new Thread(() -> {
			String hostName = inetAddress.getHostName();
			runOnUiThread(() -> hostNameDisplay.setText(hostName));
		}).start();
    }

    private void showWiFi(ConnectivityManager connMgr) {
    	// Both Wi-Fi snapshots are read fresh on every redraw, and every field below is filled
    	// again from them.
    	DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		
		setContentView(R.layout.main);
		
	    ipAddressDisplay = findViewById(R.id.ipAddress);
	    ipAddressDisplay.setText(Util.intToIp(dhcpInfo.ipAddress));
    	
	    netmaskDisplay = findViewById(R.id.netmask);
	    netmaskDisplay.setText(Util.intToIp(dhcpInfo.netmask));

	    gatewayDisplay = findViewById(R.id.gateway);
	    gatewayDisplay.setText(Util.intToIp(dhcpInfo.gateway));
	    
	    serverAddressDisplay = findViewById(R.id.serverAddress);
	    serverAddressDisplay.setText(Util.intToIp(dhcpInfo.serverAddress));
	    
	    dns1Display = findViewById(R.id.dns1);
	    dns1Display.setText(Util.intToIp(dhcpInfo.dns1));
	    
	    dns2Display = findViewById(R.id.dns2);
	    dns2Display.setText(Util.intToIp(dhcpInfo.dns2));
	    
	    leaseDurationDisplay = findViewById(R.id.leaseDuration);
	    // The lease duration is a count of seconds, rendered as text by Util.secToDateString.
	    leaseDurationDisplay.setText(Util.secToDateString(dhcpInfo.leaseDuration));
	    
	    macAddressDisplay = findViewById(R.id.macAddress);
	    macAddressDisplay.setText(wifiInfo.getMacAddress());
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Each entry gets a numeric and an alphabetic shortcut, so either keyboard type can pick
        // it.
        menu.add(Menu.NONE, WIFI_SETTINGS_MENU_ID, Menu.NONE, "Wi-Fi Settings")
                .setShortcut('1', 'o')
                .setIcon(R.drawable.wifi);
        menu.add(Menu.FIRST, WIFI_IP_SETTINGS_MENU_ID, Menu.NONE, "IP Settings")
                .setShortcut('2', 'c')
                .setIcon(android.R.drawable.ic_menu_preferences);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case WIFI_SETTINGS_MENU_ID:
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), WIFI);
                break;
            case WIFI_IP_SETTINGS_MENU_ID:
                startActivityForResult(new Intent(Settings.ACTION_WIFI_IP_SETTINGS), WIFI_IP);
                break;
            default:
                // Ids this activity did not add fall through to the Activity's default handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
    @Override
    protected void onActivityResult(int requestCode,
            int resultCode,
            Intent data) {
        switch (requestCode) {
            default:
                break;
       }
    }
    
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
	    // Both services must be set here, because onResume calls update, which reads connMgr and
	    // wifiManager.
	    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    
	    networkConnectivityListener = new NetworkConnectivityListener();
	    networkConnectivityListener.registerHandler(mHandler, NETWORK_CONNECTIVITY);
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
	}
    
    @Override
    protected void onPause() {
		// Listening is paired with onResume, so broadcasts are only handled while the activity is
		// in the foreground.
		networkConnectivityListener.stopListening();
    	super.onPause();
	}
    
    @Override
    protected void onResume() {
    	// The screen is drawn once before listening starts, so it is current even if no
    	// connectivity message ever arrives.
    	update();
		networkConnectivityListener.startListening(context);
    	super.onResume();
	}

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Created during field initialization on the main thread, so handleMessage runs there and may
     * call setContentView.
     */
    final Handler mHandler = new Handler() {
   	 @Override
        public void handleMessage(Message msg) {
   		 switch (msg.what) {
			case NETWORK_CONNECTIVITY: {
				
				// Only the CONNECTED state causes a redraw; on any other state the last shown
				// values remain on screen.
				if(NetworkConnectivityListener.State.CONNECTED == networkConnectivityListener.getState()) {
					update();
				}
				
				break;
			}
   		 	default:
           	break;
   		 	}
   	 	}
   	 
   	};
}
