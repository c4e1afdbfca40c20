// Stand-in for the ffmpeg wrapper library (its served build ships only Android binaries): it
// hands the command to the ffmpeg on this machine and reports on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.error.DataException;
import com.app.error.MessageException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Process process;
    private Thread thread;

    public static FFmpeg getInstance(Context context) {
        if (instance == null)
            instance = new FFmpeg();
        return instance;
    }

    private static String binary() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File f = new File(dir, "ffmpeg");
            if (f.canExecute())
                return f.getPath();
        }
        return null;
    }

    /** Loads the binary; DataException when this machine has none. */
    public void loadBinary(final FFmpegLoadBinaryResponseHandler handler) throws DataException {
        // The library throws FFmpegNotSupportedException when the device's CPU is not supported;
        // this stub throws DataException when no ffmpeg executable is found on PATH.
        if (binary() == null)
            throw new DataException();
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }

    /** Runs one command; MessageException while another one is running. */
    public synchronized void execute(String[] command, final ExecuteBinaryResponseHandler callback) throws MessageException {
        // The library throws FFmpegCommandAlreadyRunningException here; this stub throws
        // MessageException instead.
        if (thread != null && thread.isAlive())
            throw new MessageException("FFmpeg command is already running, you are only allowed to run single command at a time");
        // The library puts only the binary path ahead of the command; this stub also adds -y and
        // -nostdin, so ffmpeg overwrites output files without asking and never reads standard
        // input.
        final List<String> args = new ArrayList<>(Arrays.asList(binary(), "-y", "-nostdin"));
        args.addAll(Arrays.asList(command));
        thread = new Thread(() -> {
            StringBuilder output = new StringBuilder();
            boolean ok;
            try {
                Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
                process = p;
                handler.post(callback::onStart);
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    final String l = line;
                    output.append(line).append('\n');
                    handler.post(() -> callback.onProgress(l));
                }
                ok = p.waitFor() == 0;
            } catch (Exception ex) {
                output.append(ex);
                ok = false;
            }
            final boolean success = ok;
            handler.post(() -> {
                if (success)
                    callback.onSuccess(output.toString());
                else
                    callback.onFailure(output.toString());
                callback.onFinish();
            });
        });
        thread.start();
    }

    /** Stops the running command. */
    public void killRunningProcesses() {
        if (process != null)
            process.destroy();
    }
}
