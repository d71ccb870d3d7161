// Stand-in for the litesuits common library's clipboard helper, under the name its caller uses;
// no registry serves the library.
package com.litesuits.common.a;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class a_2 {

    /**
     * Puts text on the clipboard as plain text.
     */
    public static void a(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
