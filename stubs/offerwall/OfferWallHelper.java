// Stand-in for the offer-wall library of the free-coin screen, which can't be had here. Its walls
// (cash, coin, survey and feed offers) are ad services: a wall that the setting gives a key opens
// as a dialog that has no offers, and a wall without a key has nothing to show. The Tapjoy
// placement is requested through the Tapjoy stand-in.
package offerwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class OfferWallHelper {
    private static final String PLACEMENT = "Offerwall";

    private static String tapjoyKey;
    private static String cashKey;
    private static String surveyKey;
    private static String feedKey;
    private static String coinKey;

    private Activity activity;

    private OfferWallHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The setting's wall keys, in the order BuyChooseActivity hands them on. The app wall, its key
     * and the spin wall have no entry on the free-coin screen.
     */
    public static void initConfig(String wallApp, String tapjoyKey, String spinKey, String wallKey,
                                  String cashKey, String surveyKey, String feedKey, String coinKey) {
        OfferWallHelper.tapjoyKey = tapjoyKey;
        OfferWallHelper.cashKey = cashKey;
        OfferWallHelper.surveyKey = surveyKey;
        OfferWallHelper.feedKey = feedKey;
        OfferWallHelper.coinKey = coinKey;
    }

    /**
     * Takes the user the walls credit; with no offers to complete, it is not kept.
     */
    public static void initUser(String userKey, boolean debug, Object listener) {
    }

    public static OfferWallHelper login(Activity activity) {
        return new OfferWallHelper(activity);
    }

    /**
     * Opens the wall of key, or returns false when the setting gives none.
     */
    private boolean openWall(String title, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title + " " + key)
                .setMessage("No offers available.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    public boolean buildResource() {
        return openWall("Cash offers", cashKey);
    }

    public boolean buildCoinOffer() {
        return openWall("Coin offers", coinKey);
    }

    public boolean buildSurveyOffer() {
        return openWall("Surveys", surveyKey);
    }

    public boolean buildFeedOffer() {
        return openWall("Videos", feedKey);
    }

    /**
     * Requests the placement's content, whose listener hears whether there is any; false when the
     * setting gives no Tapjoy key.
     */
    public boolean fetchTask(TJPlacementListener listener) {
        if (TextUtils.isEmpty(tapjoyKey)) {
            return false;
        }
        new TJPlacement(activity, PLACEMENT, listener).requestContent();
        return true;
    }
}
