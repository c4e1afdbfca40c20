// Stand-in for the connectivity-checker library the app was built with (not served here):
// follows the device's connectivity and tells its listeners when it changes.
package com.treebo.internetavailabilitychecker;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class InternetAvailabilityChecker {
    private static InternetAvailabilityChecker instance;
    private final List<InternetConnectivityListener> listeners = new ArrayList<>();
    private Boolean connected;

    private InternetAvailabilityChecker(final Context context) {
        connected = isConnected(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean now = isConnected(context);
                if (connected == null || now != connected) {
                    connected = now;
                    for (InternetConnectivityListener listener : new ArrayList<>(listeners))
                        listener.onInternetConnectivityChanged(now);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Starts following connectivity for the whole app. */
    public static void init(Application application) {
        instance = new InternetAvailabilityChecker(application);
    }

    public static InternetAvailabilityChecker getInstance() {
        return instance;
    }

    public void addInternetConnectivityListener(InternetConnectivityListener listener) {
        listeners.add(listener);
    }
}
