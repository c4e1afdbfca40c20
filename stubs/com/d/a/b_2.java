// Stand-in for the connectivity-checker library the app was built with (not served here):
// follows the device's connectivity and tells its listeners when it changes.
package com.d.a;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static b_2 instance;
    private final List<c_2> listeners = new ArrayList<>();
    private Boolean connected;

    private b_2(final Context context) {
        connected = isConnected(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean now = isConnected(context);
                if (connected == null || now != connected) {
                    connected = now;
                    for (c_2 listener : new ArrayList<>(listeners))
                        listener.a(now);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Starts following connectivity for the whole app. */
    public static void a(Application application) {
        instance = new b_2(application);
    }

    public static b_2 a() {
        return instance;
    }

    public void a(c_2 listener) {
        listeners.add(listener);
    }
}
