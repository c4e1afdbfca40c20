/*
 * Picks the monitor type from the ACCESS_NETWORK_STATE permission. When it is granted, it returns
 * a ConnectivityMonitor built with the context, listener and key; otherwise it returns a
 * NoOpNetworkMonitor that never receives the listener. The check runs on each create call, so a
 * later grant affects only monitors created after it.
 */
package com.landaren.particlewithmusic.network.monitor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.landaren.particlewithmusic.network.NetworkMonitor;

public class NetworkMonitorFactory {
    public NetworkMonitor create(Context context, int notificationStatusKey, NetworkMonitor.StatusListener listener) {
        int permissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
        if(permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
            return new ConnectivityMonitor(context, listener, notificationStatusKey);
        } else {
            return new NoOpNetworkMonitor();
        }
    }


}
