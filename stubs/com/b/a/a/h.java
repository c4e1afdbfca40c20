// Stand-in for the ffmpeg wrapper library (its served build ships only Android binaries): it
// hands the command to the ffmpeg on this machine and reports on the main thread.
package com.b.a.a;

/** Told how loading the ffmpeg binary went: a() failure, b() success, c() start, d() finish. */
public interface h {
    void a();

    void b();

    void c();

    void d();
}
