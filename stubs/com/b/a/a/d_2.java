// Stand-in for the ffmpeg wrapper library (its served build ships only Android binaries): it
// hands the command to the ffmpeg on this machine and reports on the main thread.
package com.b.a.a;

/** Told how a command runs: c() start, b(line) each output line, a(output) success, c(output) failure, d() finish. */
public class d_2 {
    public void a(String output) {
    }

    public void b(String line) {
    }

    public void c() {
    }

    public void c(String output) {
    }

    public void d() {
    }
}
