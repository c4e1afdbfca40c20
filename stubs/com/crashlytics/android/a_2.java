// Plain stand-in for the crash-report kit handed to a.a.a.a.c_2.
package com.crashlytics.android;

public class a_2 {
}
