// Stand-in (connectivity checker): told when the device goes on or off line.
package com.d.a;

public interface c_2 {
    void a(boolean isConnected);
}
