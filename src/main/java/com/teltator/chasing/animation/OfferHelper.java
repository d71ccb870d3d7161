/*
 * Sends coin-paid offers to GetXApi, either for the logged-in user's profile or for one of their
 * media, and animates the coin balance view. Both request methods build a resource from
 * AppState.profile and send it. On success they store the returned user info in AppState.user and
 * broadcast the new coin count before calling the callback. On an error they call noopOffer for
 * codes of 500 or more and pass the message on. displayedCoins is static state shared by every
 * coin view.
 */
package com.teltator.chasing.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.teltator.chasing.drawable.AppInitializer;
import com.teltator.chasing.drawable.CoinBroadcaster;
import com.teltator.chasing.login.AppState;
import com.tornedex.getxapi.GetXApi;
import com.tornedex.getxapi.models.ApiResult;
import com.tornedex.getxapi.models.GxResource;
import com.tornedex.getxapi.models.GxResourceMedia;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.GxPurchase;
import com.tornedex.getxapi.models.response.ResponseOffer;
import com.tornedex.getxapi.net.ResponseCallback;
import com.tornedex.getxapi.net.ResultBase;
import com.tornedex.instagramprofile.module.MediaNode;
import com.tornedex.instagramprofile.module.User;

public class OfferHelper {
  /**
   * The last value a finished animation reached. It starts at 0, so the first update animates from
   * 0 up to the balance, for example from 0 to 120 over 800 ms.
   */
  static int displayedCoins = 0;

  /**
   * AppState.profile must be set. A null service returns without calling the callback.
   */
  public static void requestUserOffer(final Context context, final GxService service, final OfferCallback callback) {
    if (service == null) {
      return;
    }
    final GxResourceUser resource = new GxResourceUser();
    User user = AppState.profile.getUser();
    resource.userId = user.id;
    resource.username = user.username;
    resource.fullName = user.fullName;
    resource.profilePicUrl = user.profilePicUrl;
    resource.imageThumb = user.profilePicUrl;
    resource.imageLow = user.profilePicUrl;
    resource.imageHigh = user.profilePicUrl;
    // The follower count is sent as a decimal string.
    resource.initialCount = String.valueOf(user.followBy.count);

    GetXApi.getInstance(context.getApplicationContext()).requestOffer(service, resource, null, new ResponseCallback<ResponseOffer>() {
      @Override
      public void onSuccess(ResponseOffer item, ResultBase originResult) {
        // Set before the broadcast, so any receiver that reads AppState.user sees the new balance.
        AppState.user = item.data.userInfo;
        CoinBroadcaster.sendCoinChange(AppInitializer.getApplication(), item.data.userInfo.coinCount, "");
        if (callback != null) {
          // On success, the callback gets the meta errorMessage field as its message.
          callback.onSuccess(item.meta.errorMessage);
        }
      }

      @Override
      public void onError(ApiResult apiResult, ResultBase originResult) {
        // Request server error, noop offer
        if (apiResult.code >= 500) {
          noopOffer(service, resource, null);
        }
        // The callback receives the error for every code, whether or not noopOffer ran.
        if (callback != null) {
          callback.onError(apiResult.message);
        }
      }
    });
  }

  public static void requestMediaOffer(final Context context, final MediaNode media, final GxService service, final OfferCallback callback) {
    // A null service or media returns without calling the callback.
    if (service == null || media == null) {
      return;
    }
    final GxResourceMedia resource = new GxResourceMedia();
    User user = AppState.profile.getUser();
    resource.fullName = user.fullName;
    resource.username = user.username;
    resource.profilePicUrl = user.profilePicUrl;
    resource.userId = user.id;
    resource.imageHigh = media.displaySrc;
    resource.imageThumb = media.displaySrc;
    resource.imageLow = media.displaySrc;
    // Joins the media id and the owner's id with an underscore, for example "123_456".
    resource.mediaId = media.id + "_" + media.user.id;
    resource.mediaType = media.isVideo ? 2 : 1;
    // View services count video views. Every other service counts likes.
    resource.initialCount = String.valueOf(service.isViewService() ? media.videoViews : media.likes.count);
    GetXApi.getInstance(context.getApplicationContext()).requestOffer(service, resource, null, new ResponseCallback<ResponseOffer>() {
      @Override
      public void onSuccess(ResponseOffer item, ResultBase originResult) {
        AppState.user = item.data.userInfo;
        CoinBroadcaster.sendCoinChange(AppInitializer.getApplication(), item.data.userInfo.coinCount, "");
        if (callback != null) {
          callback.onSuccess(item.meta.errorMessage);
        }
      }

      @Override
      public void onError(ApiResult apiResult, ResultBase originResult) {
        // Request server error, noop offer
        if (apiResult.code >= 500) {
          noopOffer(service, resource, null);
        }
        if (callback != null) {
          callback.onError(apiResult.message);
        }
      }
    });
  }

  // Called after a 5xx server error; currently does nothing.
  static void noopOffer(GxService service, GxResource resource, GxPurchase extra) {
  }

  /**
   * Equal values just set the text. Otherwise the view animates from displayedCoins, for example
   * 100 to 150. displayedCoins is not tied to this particular view, so a newly created view also
   * animates from the global value.
   */
  public static void updateCoinView(TextView updateView, int renewCoins) {
    if (displayedCoins == renewCoins) {
      updateView.setText(String.valueOf(renewCoins));
    } else {
      animateCoinCount(updateView, displayedCoins, renewCoins);
    }
  }

  public static void animateCoinCount(final TextView updateView, final int currentCoins, final int renewCoins) {
    // The animator works on int values, so the cast in the update listener is valid.
    ValueAnimator animator = ValueAnimator.ofInt(currentCoins, renewCoins);
    animator.setInterpolator(new AccelerateDecelerateInterpolator());
    animator.setDuration(800);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        updateView.setText(String.valueOf((int) animation.getAnimatedValue()));
      }
    });

    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Only a finished animation updates the stored value. A cancelled animation leaves the old
        // value in place.
        displayedCoins = renewCoins;
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });
    animator.start();
  }

  /**
   * Reports the result of an offer request. A null callback is allowed and is skipped.
   */
  public interface OfferCallback {
    void onSuccess(String message);

    void onError(String message);
  }
}
