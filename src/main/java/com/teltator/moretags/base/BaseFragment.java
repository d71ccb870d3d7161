/*
 * RxFragment base that looks up the system ClipboardManager in onCreate and keeps it in a
 * package-visible field for subclasses to use.
 */
package com.teltator.moretags.base;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class BaseFragment extends com.trello.rxlifecycle.components.support.RxFragment {

    /**
     * Null until onCreate runs.
     */
    ClipboardManager clipboard;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
