// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.a.a;

import java.util.concurrent.TimeUnit;

/** One download: where from, where to, how often to retry and to report progress. */
public class f {
    String url;
    String path;
    int retries;
    long retryIntervalMs;
    long progressIntervalMs;
    m priority;
    int networkTypes;
    com.a.a.a_2 callback;

    public static class a_2 {
        private final f request = new f();

        public a_2 a(String url) {
            request.url = url;
            return this;
        }

        public a_2 a(int retries) {
            request.retries = retries;
            return this;
        }

        public a_2 a(long interval, TimeUnit unit) {
            request.retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public a_2 b(long interval, TimeUnit unit) {
            request.progressIntervalMs = unit.toMillis(interval);
            return this;
        }

        public a_2 a(m priority) {
            request.priority = priority;
            return this;
        }

        public a_2 b(int networkTypes) {
            request.networkTypes = networkTypes;
            return this;
        }

        public a_2 b(String path) {
            request.path = path;
            return this;
        }

        public a_2 a(com.a.a.a_2 callback) {
            request.callback = callback;
            return this;
        }

        public f a() {
            return request;
        }
    }
}
