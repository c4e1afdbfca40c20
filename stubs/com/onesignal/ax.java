// Plain stand-in for the push-notification service's start call; it sends and receives nothing.
package com.onesignal;

import android.content.Context;

public class ax {
    public enum m { None, InAppAlert, Notification }

    public static ax b(Context context) {
        return new ax();
    }

    /** How notifications show while the app is open. */
    public ax a(m displayType) {
        return this;
    }

    public ax a(boolean unsubscribeWhenNotificationsDisabled) {
        return this;
    }

    /** Starts the service: nothing to start here. */
    public void a() {
    }
}
