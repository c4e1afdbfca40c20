// Plain stand-in for the crash-report kit handed to Fabric.
package com.crashlytics.android;

public class Crashlytics {
}
