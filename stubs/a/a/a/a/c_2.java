// Plain stand-in for the crash-report service's start call; it reports nothing.
package a.a.a.a;

import android.content.Context;

public class c_2 {
    public static void a(Context context, Object... kits) {
    }
}
