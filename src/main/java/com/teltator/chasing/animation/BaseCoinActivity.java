/*
 * Base activity for the coin screens. It sets up a shared toolbar with a title, back navigation
 * and a coin balance. It listens for local coin broadcasts, which refresh the balance and show
 * snackbars. It also runs offer requests. An offer is paid in one of two ways: by an in-app
 * purchase (startPurchase, then handlePurchaseResult once the purchase is consumed or queried
 * again), or by coins through OfferHelper. Both paths end by hiding the progress dialog and, on
 * success, showing a coin reward and launching the ad result screen. Subclasses must call
 * setContentView with a layout holding the toolbar views, and may override onContentReady, goBack
 * and getPrimaryColor. Shared global state lives in AppState.
 */
package com.teltator.chasing.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abcd.utils.GlobalConfig;
import com.pay.util.billing.BillingHelper;
import com.pay.util.listener.PurchaseListener;
import com.pay.util.listener.QueryListener;
import com.pay.util.query.PurchaseQuery;
import com.teltator.chasing.booster.IntentHelper;
import com.teltator.chasing.buy.PushInfo;
import com.teltator.chasing.login.AdResultLauncher;
import com.teltator.chasing.login.AppState;
import com.teltator.chasing.media.GxHelper;
import com.teltator.chasing.offer.LoadingDialog;
import com.powerad.tags.R;
import com.tornedex.getxapi.SettingManager;
import com.tornedex.getxapi.models.GxService;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.SelfOfferConfig;
import com.tornedex.instagramprofile.module.MediaNode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import stats.StatsHelper;

public class BaseCoinActivity extends AppCompatActivity {
  //
  // UI elements
  //
  protected Toolbar toolbar;
  protected TextView titleView;
  protected ImageView coinImage;
  protected RelativeLayout coinLayout;
  protected View bottomLine;
  protected View contentView;

  //
  // Stats
  //
  protected StatsHelper statsHelper;

  //
  // IAP
  //
  protected BillingHelper iapHelper;
  /**
   * Set by onPurchased. onConsumeFailed reads it to choose between querying the purchase again and
   * reporting a plain consume failure.
   */
  private boolean purchasePending;

  //
  // General helper entities
  //
  protected AppCompatActivity activity;
  /**
   * A single dialog, reused by every offer flow through showProgress and hideProgress.
   */
  private LoadingDialog progressDialog;
  /**
   * Bound in setContentView. updateCoinCount writes to it.
   */
  private TextView coinAmountView;
  /**
   * Registered in onCreate and unregistered in onDestroy, both on the LocalBroadcastManager of
   * this activity.
   */
  private BroadcastReceiver coinReceiver;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    activity = this;
    // The screen size is cached once for the whole process in AppState. A width of zero means it
    // has not been measured yet, so later activities reuse the first measurement.
    if (AppState.screenWidth == 0) {
      AppState.screenWidth = getResources().getDisplayMetrics().widthPixels;
      AppState.screenHeight = getResources().getDisplayMetrics().heightPixels;
    }
    progressDialog = new LoadingDialog(this);
    // Created here, before any purchase, because startPurchase and onActivityResult both use
    // iapHelper.
    initIapHelper();
    StatusBarUtil.setStatusBarColor(this, getPrimaryColor());

    coinReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // ACTION_COIN carries a PushInfo with a coin total and an optional alert. The total goes
        // straight to updateCoinCount, which animates from the last value shown.
        if (TextUtils.equals(intent.getAction(), "ACTION_COIN")) {
          PushInfo pushInfo = intent.getParcelableExtra("EXTRA_PUSH_INFO");
          if (pushInfo != null) {
            String alert = pushInfo.alert;
            int coinNumber = pushInfo.coins;
            if (!TextUtils.isEmpty(alert)) {
              showSnackbar(alert, Snackbar.LENGTH_LONG);
            }
            updateCoinCount(coinNumber);
          }
        }

        if (TextUtils.equals(intent.getAction(), "ACTION_ARRIVAL")) {
          com.litesuits.a.a.a_2.a("TAGGGGG", "货物到货");
          PushInfo pushInfo = intent.getParcelableExtra("EXTRA_PUSH_INFO");
          if (pushInfo != null) {
            String alert = pushInfo.alert;
            int coins = pushInfo.gxCount;
            String url = pushInfo.imgUrl;
            PushInfo.ArrivalType type = pushInfo.type;
          }
        }

        // This action carries no count. The balance is read from AppState.user, so the sender must
        // update AppState.user before broadcasting.
        if (TextUtils.equals(intent.getAction(), "ACTION_COIN_CHANGE")) {
          updateCoinCount(AppState.user.coinCount);
          String alert = intent.getStringExtra("EXTRA_ALERT");
          if (!TextUtils.isEmpty(alert)) {
            showSnackbar(alert, Snackbar.LENGTH_LONG);
          }
        }
      }
    };
    // The filter must list the same three actions that the receiver tests. An action missing from
    // the filter never reaches onReceive.
    IntentFilter coinFilter = new IntentFilter();
    coinFilter.addAction("ACTION_ARRIVAL");
    coinFilter.addAction("ACTION_COIN");
    coinFilter.addAction("ACTION_COIN_CHANGE");
    LocalBroadcastManager.getInstance(this).registerReceiver(coinReceiver, coinFilter);
    statsHelper = StatsHelper.getInstance(this);
  }

  /**
   * Runs only when a profile is loaded. Each task recorded by TaskRecordManager is submitted
   * through GxHelper.submitRate. On success and on error alike, the task is removed from
   * AppState.offers, a task broadcast lets lists refresh, and its record is dropped by package
   * name, so each recorded task is submitted once. On error the message is also shown.
   */
  private void checkPendingOffers() {
    if (AppState.profile != null) {
      List<GxTask> offers = TaskRecordManager.getInstance(this).getRecordedTasks();
      for (final GxTask offer : offers) {
        GxHelper.submitRate(this, offer, new GxHelper.RateCallback() {
          @Override
          public void onRated(GxTask ratedOffer) {
            if (AppState.offers != null) {
              // Success removes the task object returned by the callback. onError removes the task
              // captured from the loop.
              AppState.offers.remove(ratedOffer);
              LocalBroadcastManager.getInstance(BaseCoinActivity.this).sendBroadcast(IntentHelper.createTaskIntent());
            }
            TaskRecordManager.getInstance(BaseCoinActivity.this).removeRecord(ratedOffer.packageName);
          }

          @Override
          public void onError(String message) {
            showSnackbar(message, Snackbar.LENGTH_LONG);
            if (AppState.offers != null) {
              AppState.offers.remove(offer);
              LocalBroadcastManager.getInstance(BaseCoinActivity.this).sendBroadcast(IntentHelper.createTaskIntent());
            }
            TaskRecordManager.getInstance(BaseCoinActivity.this).removeRecord(offer.packageName);
          }
        });
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Unregistering before super releases the receiver, which holds this activity. Otherwise
    // LocalBroadcastManager would keep a destroyed activity reachable.
    if (coinReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(coinReceiver);
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Starts the analytics session. onPause closes it.
    MobclickAgent.onResume(this);
    // Pending tasks are checked each time the screen comes back to the foreground, not only when
    // it is created.
    checkPendingOffers();
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The profile is saved so that AppState.profile can be restored if the process is recreated.
    if (AppState.profile != null) {
      outState.putParcelable("SAVE_PROFILE_DATE_KEY", AppState.profile);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Overwrites the global profile with the saved copy. If nothing was saved, the key is absent
    // and the profile becomes null.
    AppState.profile = savedInstanceState.getParcelable("SAVE_PROFILE_DATE_KEY");
  }

  /**
   * Subclasses set their layout through this override. It binds the toolbar views, shows the
   * title, wires back navigation to goBack, shows the balance and then calls onContentReady. The
   * layout must contain the toolbar, title, coin amount and coin layout views.
   */
  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    toolbar = findViewById(R.id.toolbar);
    titleView = findViewById(R.id.tv_title);
    coinImage = findViewById(R.id.Iv_coin_image);
    coinAmountView = findViewById(R.id.tv_coin_amount);
    coinLayout = findViewById(R.id.RL_toolbar_coin);
    bottomLine = findViewById(R.id.toolbar_bottom_line);
    toolbar.setTitle("");
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      // getTitle returns the activity label here, because the setTitle overrides below write only
      // to titleView.
      CharSequence title = getTitle();
      if (!TextUtils.isEmpty(title)) {
        titleView.setText(title);
      }
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          goBack();
        }
      });
      toolbar.setNavigationIcon(R.drawable.ic_back_black);
    }

    // The snackbars use this view as their anchor. A snackbar shown before setContentView has no
    // view to attach to.
    contentView = findViewById(android.R.id.content);
    // AppState.user must be set before the layout is applied.
    updateCoinCount(AppState.user.coinCount);
    // Runs after every view is bound, so subclasses can use the toolbar fields here.
    onContentReady();
    coinLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the balance opens the coin purchase screen in purchase mode.
        IntentHelper.openCoinPurchase(BaseCoinActivity.this, "TYPE_PURCHASE_COIN");

      }
    });
  }

  /**
   * OfferHelper keeps the last shown value in static state, so the animation starts from whatever
   * any coin view last finished at.
   */
  protected void updateCoinCount(int coins) {
    OfferHelper.updateCoinView(coinAmountView, coins);
  }

  @Override
  public void setTitle(int titleId) {
    setTitle(getString(titleId));
  }

  /**
   * Empty titles are ignored. Before setContentView, titleView is null and nothing happens. The
   * title is never passed to super.
   */
  @Override
  public void setTitle(CharSequence title) {
    if (titleView != null && !TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
  }

  /**
   * Shows the dialog only if it is hidden, but always updates the text, so a second call just
   * swaps the message. A null or empty message falls back to the default offer-processing text.
   */
  public void showProgress(String message) {
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
    progressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.msg_process_offer) : message);
  }

  /**
   * Safe to call repeatedly. Every callback in the offer flows calls it, even after
   * handlePurchaseResult has already hidden the dialog.
   */
  public void hideProgress() {
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  protected void showMessageRes(int messageId, int duration) {
    showSnackbar(getString(messageId), duration);
  }

  /**
   * Empty or null messages are dropped silently. Error callbacks can pass the server message
   * straight through.
   */
  public void showSnackbar(String message, int duration) {
    if (!TextUtils.isEmpty(message)) {
      Snackbar snackbar = Snackbar.make(this.contentView, message, duration);
      applySnackbarStyle(snackbar);
      snackbar.getView().setBackgroundColor(getResources().getColor(R.color.snack_bar_login_bg));
      snackbar.show();
    }
  }

  private void applySnackbarStyle(Snackbar snackbar) {
    // Uses the design library's snackbar text id so that long messages show up to five lines at
    // 17sp instead of being cut short.
    TextView textView = snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
    if (textView != null) {
      textView.setMaxLines(5);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.f);
    }
  }

  /**
   * The snackbar stays up until the action is tapped, because it uses LENGTH_INDEFINITE and the
   * action only dismisses it.
   */
  public void showSnackbarWithAction(String message, String action) {
    if (!TextUtils.isEmpty(message)) {
      final Snackbar snackbar = Snackbar.make(contentView, message, Snackbar.LENGTH_INDEFINITE);
      applySnackbarStyle(snackbar);
      snackbar.setAction(action, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          snackbar.dismiss();
        }
      });
      Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
      snackbarLayout.setBackgroundColor(getResources().getColor(R.color.snack_bar_login_bg));
      Button button = snackbarLayout.findViewById(R.id.snackbar_action);
      // The action button gets the same background as the bar, with white text.
      button.setTextColor(getResources().getColor(R.color.white));
      button.setBackgroundColor(getResources().getColor(R.color.snack_bar_login_bg));
      snackbar.show();
    }
  }

  /**
   * onCreate uses this for the status bar colour. Subclasses can override it to tint their own
   * screen.
   */
  protected int getPrimaryColor() {
    return getResources().getColor(R.color.colorPrimaryDark);
  }

  /**
   * Called by the toolbar navigation button. Override it to change what back does.
   */
  protected void goBack() {
    finish();
  }

  /**
   * Hook called at the end of setContentView, once the shared views exist.
   */
  public void onContentReady() {
  }

  /**
   * If the BillingHelper constructor throws, the trace is printed and iapHelper stays null.
   */
  private void initIapHelper() {
    if (iapHelper == null) {
      try {
        iapHelper = new BillingHelper(this, GlobalConfig.GOOGLE_IAP_PUBLIC_KEY);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * When the settings hold a self-offer config, shows a dialog whose Go button opens the config
   * URL, and returns true so that requestOffer stops. Otherwise it returns false and shows
   * nothing.
   */
  protected boolean checkAlternativeApp() {
    final SettingManager settingManager = SettingManager.getInstance(activity);
    boolean check = false;
    if (settingManager.hasSelfOfferConfig()) {
      final SelfOfferConfig app = settingManager.getSelfOfferConfig();
      AlertDialog alertDialog = new AlertDialog.Builder(activity)
          .setTitle(getString(R.string.msg_alternative_app))
          .setPositiveButton("Go", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.url)));
            }
          }).create();
      alertDialog.show();
      check = true;
    }
    return check;
  }

  /**
   * Entry point for offers. It returns silently in four cases: the alternative app dialog was
   * shown, service is null, a purchase service has no product id, or a media offer has no media.
   * Purchase services go to startPurchase. Otherwise the coin balance is checked against
   * service.price before the offer is sent.
   */
  public void requestOffer(String productId, final GxService service, final MediaNode media, final boolean isUserOffer) {
    if (checkAlternativeApp() || service == null || (TextUtils.isEmpty(productId) && service.needsPurchase()) || (!isUserOffer && media == null)) {
      return;
    }
    if (service.needsPurchase()) {
      startPurchase(productId, isUserOffer, service, media);
    } else if (AppState.user != null && AppState.user.coinCount < service.price) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.msg_not_enough_coin)
          .setNegativeButton("Free Coins", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              IntentHelper.openCoinPurchase(BaseCoinActivity.this, "TYPE_FREE_COIN");
            }
          }).setPositiveButton("Recharge", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          IntentHelper.openCoinPurchase(BaseCoinActivity.this, null);
        }
      }).show();
    } else {
      showProgress(getResources().getString(R.string.msg_process_offer));
      if (isUserOffer) {
        OfferHelper.requestUserOffer(this, service, new OfferHelper.OfferCallback() {
          @Override
          public void onSuccess(String message) {
            hideProgress();
            showCoinReward(service);
            // AppState.profile must still be set when the user offer succeeds.
            AdResultLauncher.startAdResultForOffer(activity, AppState.profile.getUser().profilePicUrl, service);
          }

          @Override
          public void onError(String message) {
            hideProgress();
            showSnackbar(message, Snackbar.LENGTH_LONG);
          }
        });
      } else {
        OfferHelper.requestMediaOffer(this, media, service, new OfferHelper.OfferCallback() {
          @Override
          public void onSuccess(String message) {
            hideProgress();
            showCoinReward(service);
            // Media offers show the image of the media instead of the profile picture.
            AdResultLauncher.startAdResultForOffer(activity, media.displaySrc, service);
          }

          @Override
          public void onError(String message) {
            hideProgress();
            showSnackbar(message, Snackbar.LENGTH_LONG);
          }
        });
      }
    }
  }

  /**
   * Starts the billing flow. Results come back through onActivityResult into iapHelper.
   * onPurchased only marks the purchase and shows progress. The offer is submitted from
   * onConsumed, or from the query in onConsumeFailed.
   */
  private void startPurchase(final String productId, final boolean isUserOffer, final GxService service, final MediaNode media) {
    iapHelper.purchase(productId, 6666, new PurchaseListener() {
      @Override
      public void onPurchased(final String key, final String value) {
        purchasePending = true;
        try {
          // Any exception from showing the dialog is ignored, so the purchase flow goes on to the
          // consume callbacks.
          showProgress(getResources().getString(R.string.msg_process_offer));
        } catch (Exception ignored) {
        }
      }

      @Override
      public void onConsumed(final String key, final String value) {
        handlePurchaseResult(isUserOffer, service, key, value, media);
      }

      @Override
      public void onConsumeFailed(final String key, final String value) {
        if (purchasePending) {
          // The purchase was made: query it again before reporting a failure
          ArrayList<String> arrayList = new ArrayList<>();
          arrayList.add(key);
          // Querying the purchase by its key can still deliver a key and value to submit. An empty
          // key or value in onResult counts as a failure: it is logged as an analytics event and
          // shown to the user.
          PurchaseQuery.queryPurchases(BaseCoinActivity.this, arrayList, GlobalConfig.GOOGLE_IAP_PUBLIC_KEY, new QueryListener() {

            @Override
            public void onSuccess(String key, String value) {
              handlePurchaseResult(isUserOffer, service, key, value, media);
            }

            @Override
            public void onResult(final String s, final String value) {
              if (TextUtils.isEmpty(s) || TextUtils.isEmpty(value)) {
                hideProgress();
                MobclickAgent.onEvent(BaseCoinActivity.this, "return_result_iap_failed");
                showMessageRes(R.string.iap_failure, Snackbar.LENGTH_LONG);
              } else {
                handlePurchaseResult(isUserOffer, service, s, value, media);
              }
            }
          });
        } else {
          // No purchase was recorded, so there is nothing to query and a consume failure is
          // reported.
          showMessageRes(R.string.iap_consume_failed_message, Snackbar.LENGTH_LONG);
          hideProgress();
        }
      }
    });
  }

  /**
   * Hides progress first, then sends the purchase key and value to OfferSubmitter. User offers use
   * the profile and media offers use the media node. The callbacks match the coin path in
   * requestOffer.
   */
  private void handlePurchaseResult(boolean isUserOffer, final GxService service, final String key, final String value, final MediaNode media) {
    hideProgress();
    if (isUserOffer) {
      OfferSubmitter.submitOffer(activity, service, key, value, new OfferSubmitter.SubmitCallback() {
        @Override
        public void onSuccess(String message) {
          hideProgress();
          showCoinReward(service);
          AdResultLauncher.startAdResultForOffer(activity, AppState.profile.getUser().profilePicUrl, service);
        }

        @Override
        public void onError(String message) {
          hideProgress();
          showSnackbar(message, Snackbar.LENGTH_LONG);
        }
      });
    } else {
      OfferSubmitter.submitMediaOffer(activity, media, service, key, value, new OfferSubmitter.SubmitCallback() {
        @Override
        public void onSuccess(String message) {
          hideProgress();
          showCoinReward(service);
          AdResultLauncher.startAdResultForOffer(activity, media.displaySrc, service);
        }

        @Override
        public void onError(String message) {
          hideProgress();
          showSnackbar(message, Snackbar.LENGTH_LONG);
        }
      });
    }
  }

  /**
   * Only a plain coin package gets the reward snackbar. Follow, view, like and comment services
   * show nothing here. The message formats service.coins into the success string.
   */
  private void showCoinReward(GxService service) {
    if (!service.isFollowService()
        && !service.isViewService()
        && !service.isLikeService()
        && !service.isCommentService()
        && service.isCoinPackage()) {
      String message = String.format(getString(R.string.iap_purchase_coin_succ), service.coins);
      showSnackbarWithAction(message, getString(R.string.label_got_it));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to the billing helper first so that a purchase reply reaches the PurchaseListener
    // set in startPurchase.
    iapHelper.handleActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }
}
