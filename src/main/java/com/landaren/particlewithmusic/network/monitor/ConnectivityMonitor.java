/*
 * Reports connectivity to the StatusListener, tagged with the key given at construction, on every
 * onStart and on every connectivity broadcast while registered. The registered flag stops repeated
 * onStart calls from registering the receiver twice and stops onStop from unregistering a receiver
 * that is not registered.
 */
package com.landaren.particlewithmusic.network.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.landaren.particlewithmusic.commonclass.FileUtils;
import com.landaren.particlewithmusic.network.NetworkMonitor;

/**
 * Follows the device's connectivity: onStart reports the current state and registers for
 * changes, onStop unregisters.
 */
public class ConnectivityMonitor implements NetworkMonitor {
    private final Context context;
    private final StatusListener listener;
    private final int notificationStatusKey;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            report();
        }
    };

    public ConnectivityMonitor(Context context, StatusListener listener, int notificationStatusKey) {
        this.context = context;
        this.listener = listener;
        this.notificationStatusKey = notificationStatusKey;
    }

    private void report() {
        boolean connected = FileUtils.isNetworkAvailable(context);
        // The same connected value is passed as both status arguments.
        listener.onStatusChanged(notificationStatusKey, connected, connected);
    }

    @Override
    public void onStart() {
        if (!registered) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
        // This runs on every onStart, even when the receiver is already registered, so the
        // listener gets the current state at once.
        report();
    }

    @Override
    public void onStop() {
        if (registered) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and the flag prevents that.
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
