// Stand-in for the ffmpeg wrapper library (its served build ships only Android binaries): it
// hands the command to the ffmpeg on this machine and reports on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

/** Told how a command runs: its start, each output line, its success or failure, and its finish. */
public class ExecuteBinaryResponseHandler {
    public void onSuccess(String output) {
    }

    public void onProgress(String line) {
    }

    public void onStart() {
    }

    public void onFailure(String output) {
    }

    public void onFinish() {
    }
}
