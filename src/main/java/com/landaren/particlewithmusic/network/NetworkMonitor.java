/*
 * Monitor with start and stop hooks; StatusListener takes a status key plus connected and
 * internet-available flags.
 */
package com.landaren.particlewithmusic.network;

public interface NetworkMonitor extends NetworkCallbacks{

    interface StatusListener{
        void onStatusChanged(int notificationStatusKey, boolean isConnected, boolean isInternetAvailable);
    }
}
