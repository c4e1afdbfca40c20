/*
 * Process-wide holder of NetworkMonitor objects, with one built by NetworkMonitorFactory for each
 * listener registration. Each addListener builds a monitor and then calls start, which runs
 * onStart on every monitor in the set, including ones started earlier. stop runs onStop on all of
 * them and empties the set. The context is held through a WeakReference; once it is collected,
 * addListener adds nothing but still restarts the existing monitors.
 */
package com.landaren.particlewithmusic.network;

import android.content.Context;
import android.util.Log;

import com.landaren.particlewithmusic.network.monitor.NetworkMonitorFactory;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class NetworkManager{

    private static volatile NetworkManager INSTANCE;
    private static final Object LOCK = new Object();
    private WeakReference<Context> contextRef;
    private Set<NetworkMonitor> listeners = new HashSet<>();

    private NetworkManager(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Double-checked locking on the volatile field; only the first call's context is kept, and
     * later ones are ignored.
     */
    public static NetworkManager getInstance(Context context) {
        if(INSTANCE == null) {
            synchronized(LOCK) {
                if(INSTANCE == null) {
                    INSTANCE = new NetworkManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public void start() {
        for(NetworkMonitor networkMonitor : listeners) {
            networkMonitor.onStart();
        }
        if(listeners.size() > 0) {
            Log.i("Tovuti", "started tovuti");
        }
    }

    public void addListener(int notificationStatusKey, NetworkMonitor.StatusListener listener) {
        Context context = contextRef.get();
        if(context != null) {
            listeners.add(new NetworkMonitorFactory().create(context, notificationStatusKey, listener));
        }
        start();
    }

    public void addListener(NetworkMonitor.StatusListener listener) {
        // -1 is the key used when the caller gives none.
        addListener(-1, listener);
    }

    /**
     * Stops and drops every monitor, so no listener outlives the screen that stopped them.
     */
    public void stop() {
        for(NetworkMonitor networkMonitor : listeners) {
            networkMonitor.onStop();
        }
        listeners.clear();
    }

}
