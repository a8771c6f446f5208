/*
 * Tells whether the device is online from a ConnectivityManager that initialize caches in a static
 * field. Until initialize has run, getState reports DISCONNECTED.
 */
package com.belvivia.yementoday.shared;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state, read from the ConnectivityManager of the context given to
 * initialize.
 */
public class Network {

    /**
     * Shared by every caller and replaced on each initialize call.
     */
    private static ConnectivityManager sConnectivityManager;

    // Blocks instantiation
    private Network() {
    }

    public static void initialize(Context context) {
        sConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static Globals.NETWORK_STATE_VALUE getState() {
        // No manager, or no active network, both count as disconnected.
        NetworkInfo info = sConnectivityManager == null ? null : sConnectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? Globals.NETWORK_STATE_VALUE.CONNECTED
                : Globals.NETWORK_STATE_VALUE.DISCONNECTED;
    }
}
