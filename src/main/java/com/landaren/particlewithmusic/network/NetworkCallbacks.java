/*
 * Start and stop hooks that NetworkManager calls on each registered monitor.
 */
package com.landaren.particlewithmusic.network;

public interface NetworkCallbacks{
    void onStart();
    void onStop();
}
