// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

/** One download: where from, where to, how often to retry and to report progress. */
public class DownloadRequest {
    String url;
    String path;
    int retries;
    long retryIntervalMs;
    long progressIntervalMs;
    Priority priority;
    int networkTypes;
    DownloadCallback callback;

    public static class Builder {
        private final DownloadRequest request = new DownloadRequest();

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder retryTime(int retries) {
            request.retries = retries;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            request.retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            request.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            request.priority = priority;
            return this;
        }

        public Builder allowedNetworkTypes(int networkTypes) {
            request.networkTypes = networkTypes;
            return this;
        }

        public Builder destinationFilePath(String path) {
            request.path = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            request.callback = callback;
            return this;
        }

        public DownloadRequest build() {
            return request;
        }
    }
}
