/*
 * Tracks whether the device has connectivity by listening for the system's connectivity broadcast,
 * and tells each registered Handler about every broadcast it hears. startListening must come
 * before stopListening, because only startListening stores the Context used to unregister. The
 * receiver and the getters share the state field and the handler map.
 */
package com.sydatro.ipconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * While listening, hears the system's connectivity broadcast, keeps the state it tells and messages
 * each registered Handler with the what it was registered with.
 */
public class NetworkConnectivityListener
{

    public enum State {
        UNKNOWN,
        CONNECTED,
        NOT_CONNECTED
    }

    /**
     * Holds one what per Handler, so registering the same Handler again replaces its earlier
     * value. stopListening leaves the map as it is.
     */
    private final Map<Handler, Integer> handlers = new HashMap<Handler, Integer>();
    private Context context;
    private State state = State.UNKNOWN;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without this extra reads as false, so it counts as CONNECTED.
            boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            state = noConnectivity ? State.NOT_CONNECTED : State.CONNECTED;
            // Every broadcast messages every Handler, even when the state has not changed.
            for (Map.Entry<Handler, Integer> entry : handlers.entrySet()) {
                entry.getKey().sendEmptyMessage(entry.getValue());
            }
        }
    };

    public void registerHandler(Handler target, int what) {
        handlers.put(target, what);
    }

    public void startListening(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopListening() {
        context.unregisterReceiver(receiver);
    }

    public State getState() {
        return state;
    }
}
