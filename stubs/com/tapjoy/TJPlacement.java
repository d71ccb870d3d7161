// Stand-in for the Tapjoy SDK's placement, which no registry serves. No offer network stands
// behind it: a request succeeds at once, and the content it shows is a dialog that has no offers.
package com.tapjoy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class TJPlacement {

    private final Context context;
    private final String placementName;
    private final TJPlacementListener listener;
    private boolean contentAvailable;

    /**
     * context must be an activity, which showContent() shows the dialog over.
     */
    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.context = context;
        this.placementName = placementName;
        this.listener = listener;
    }

    public void requestContent() {
        contentAvailable = true;
        // Both callbacks run at once, inside this call and on the caller's thread. The Tapjoy SDK
        // fetches over the network and calls them later, and calls onContentReady only when
        // content came.
        listener.onRequestSuccess(this);
        listener.onContentReady(this);
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public void showContent() {
        new AlertDialog.Builder(context)
                .setTitle(placementName)
                .setMessage("No offers available.")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onContentDismiss(TJPlacement.this);
                    }
                })
                .show();
        listener.onContentShow(this);
    }
}
