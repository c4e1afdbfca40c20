// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.coolerfall.download;

/** Told how a download goes. */
public interface DownloadCallback {
    void onRetry(int id);

    void onFailure(int id, int errorCode, String message);

    void onStart(int id, long totalBytes);

    void onProgress(int id, long downloadedBytes, long totalBytes);

    void onSuccess(int id, String path);
}
