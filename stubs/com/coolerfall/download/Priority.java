// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.coolerfall.download;

public enum Priority { LOW, MEDIUM, HIGH }
