// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.a.a;

public enum m { LOW, MEDIUM, HIGH }
