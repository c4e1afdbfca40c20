/*
 * Application subclass that, in onCreate, keeps its application context in a static field,
 * initializes InternetAvailabilityChecker with itself and records itself as instance.
 * getAppContext returns null until onCreate has run, and getInstance called before then constructs
 * a separate Application object.
 */
package com.landaren.particlewithmusic;

import android.content.Context;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

public class Application extends android.app.Application {
    private static Context appContext;
    private static Application instance;


    public static Context getAppContext() {
        return appContext;
    }

    public static Application getInstance() {
        if(instance==null)
            instance = new Application();

        return instance;
    }
    public Application() {

    }
    @Override
    public void onCreate() {
        super.onCreate();
        appContext=this.getApplicationContext();
        InternetAvailabilityChecker.init(Application.this);
        instance=this;
    }



}
