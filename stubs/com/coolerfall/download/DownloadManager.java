// Stand-in for the download-manager library (not served here): downloads over OkHttp into a
// file, with retries, and reports on the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> cancelled = new ConcurrentHashMap<>();
    private OkHttpDownloader downloader;
    private ExecutorService executor;

    public static class Builder {
        private final DownloadManager manager = new DownloadManager();
        private int threads = 1;

        /**
         * The context is ignored in this stub, unlike the library, which keeps it for its own use.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            manager.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threads) {
            this.threads = threads;
            return this;
        }

        public DownloadManager build() {
            manager.executor = Executors.newFixedThreadPool(threads);
            return manager;
        }
    }

    /** Starts a download and returns its id. */
    public int add(final DownloadRequest request) {
        final int id = ids.incrementAndGet();
        executor.execute(() -> run(id, request));
        return id;
    }

    private void run(final int id, final DownloadRequest request) {
        String error = null;
        int code = 0;
        // The request's priority and allowed network types are never read in this stub, so queued
        // downloads start in the executor's plain order and run on any network, unlike the
        // library, which honours both.
        for (int attempt = 0; attempt <= request.retries && !cancelled.containsKey(id); attempt++) {
            if (attempt > 0) {
                handler.post(() -> request.callback.onRetry(id));
                try {
                    Thread.sleep(request.retryIntervalMs);
                } catch (InterruptedException ex) {
                    return;
                }
            }
            Call call = downloader.client.newCall(new Request.Builder().url(request.url).build());
            calls.put(id, call);
            try (Response response = call.execute()) {
                code = response.code();
                if (!response.isSuccessful()) {
                    error = response.message();
                    continue;
                }
                final long total = response.body().contentLength();
                handler.post(() -> request.callback.onStart(id, total));
                File file = new File(request.path);
                file.getParentFile().mkdirs();
                long done = 0, reported = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - reported >= request.progressIntervalMs) {
                            reported = now;
                            final long d = done;
                            handler.post(() -> request.callback.onProgress(id, d, total));
                        }
                    }
                }
                final long d = done;
                handler.post(() -> {
                    request.callback.onProgress(id, d, total);
                    if (!cancelled.containsKey(id))
                        request.callback.onSuccess(id, request.path);
                });
                calls.remove(id);
                return;
            } catch (Exception ex) {
                error = String.valueOf(ex.getMessage());
            }
        }
        calls.remove(id);
        if (!cancelled.containsKey(id)) {
            final int c = code;
            final String message = error;
            handler.post(() -> request.callback.onFailure(id, c, message));
        }
    }

    /** Cancels one download. */
    public void cancel(int id) {
        cancelled.put(id, true);
        Call call = calls.remove(id);
        if (call != null)
            call.cancel();
    }

    /** Cancels all downloads. */
    public void cancelAll() {
        for (Integer id : calls.keySet())
            cancel(id);
    }
}
