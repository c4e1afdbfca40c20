// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.a.a;

import okhttp3.OkHttpClient;

/** The HTTP client downloads go through. */
public class k {
    final OkHttpClient client;

    private k(OkHttpClient client) {
        this.client = client;
    }

    public static k a(OkHttpClient client) {
        return new k(client);
    }
}
