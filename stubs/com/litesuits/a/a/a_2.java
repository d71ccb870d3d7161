// Stand-in for the litesuits library's log helper, under the name its caller uses; no registry
// serves the library.
package com.litesuits.a.a;

import android.util.Log;

public class a_2 {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }
}
