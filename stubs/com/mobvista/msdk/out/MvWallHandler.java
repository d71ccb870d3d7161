// Stand-in for the Mobvista ad SDK's app wall, which no registry serves. No ad network stands
// behind it: the wall it opens is a dialog that has no offers.
package com.mobvista.msdk.out;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {

    private final Map<String, Object> properties;
    private final Context context;

    public MvWallHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    /**
     * context must be an activity, which the dialog shows over.
     */
    public void startWall() {
        new AlertDialog.Builder(context)
                .setTitle("App wall " + properties.get("unit_id"))
                .setMessage("No offers available.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
