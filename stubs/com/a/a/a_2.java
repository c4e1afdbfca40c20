// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.a.a;

/** Told how a download goes. */
public interface a_2 {
    void a(int id);

    void a(int id, int errorCode, String message);

    void a(int id, long totalBytes);

    void a(int id, long downloadedBytes, long totalBytes);

    void a(int id, String path);
}
