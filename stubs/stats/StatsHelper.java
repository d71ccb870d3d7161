// Stand-in for the statistics library, an analytics service that can't be had here. It takes the
// coin screen's lifecycle calls and reports nothing.
package stats;

import android.content.Context;

public class StatsHelper {
    private static StatsHelper instance;

    public static StatsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StatsHelper();
        }
        return instance;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
