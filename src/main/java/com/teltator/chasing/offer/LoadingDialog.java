/*
 * A ProgressDialog set up in its constructor as an indeterminate spinner that the user can cancel,
 * for display while work runs.
 */
package com.teltator.chasing.offer;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        configureDialog();
    }

    private void configureDialog() {
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.setIndeterminate(true);
        this.setCancelable(true);
    }

}
