/*
 * Monitor whose start and stop do nothing; the factory returns it when the network-state
 * permission is missing.
 */
package com.landaren.particlewithmusic.network.monitor;

import com.landaren.particlewithmusic.network.NetworkMonitor;

public class NoOpNetworkMonitor implements NetworkMonitor {
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

}
