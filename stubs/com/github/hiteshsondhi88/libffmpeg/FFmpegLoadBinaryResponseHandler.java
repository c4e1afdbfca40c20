// Stand-in for the ffmpeg wrapper library (its served build ships only Android binaries): it
// hands the command to the ffmpeg on this machine and reports on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

/** Told how loading the ffmpeg binary went. */
public interface FFmpegLoadBinaryResponseHandler {
    void onFailure();

    void onSuccess();

    void onStart();

    void onFinish();
}
