/*
 * Static entry points for ads: a banner is added into a screen's ad layout, and the one
 * interstitial, set by MivorioApplication, is loaded when the dashboard is created and again after
 * each show.
 */
package com.mivorio.dev660614.app726625;

import android.app.Activity;
import android.widget.LinearLayout;

import adstandin.BannerView;

/** Banners in the screens' ad layouts, and the app's interstitial. */
public final class AdHelper {
  /** Created by MivorioApplication. */
  static InterstitialHelperBase interstitial;

  private AdHelper() {
  }

  public static void setupContentAd(Activity activity, LinearLayout layout) {
    loadBanner(activity, layout, AdSettings.Placement.CONTENT);
  }

  public static void setupAds(Activity activity, LinearLayout layout) {
    loadBanner(activity, layout, AdSettings.Placement.CONTENT);
  }

  /** Adds a banner to the layout; a null layout gets none. */
  public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    if (layout != null) {
      // The BannerView takes the placement's enum name, so CONTENT gives "CONTENT".
      layout.addView(new BannerView(activity, placement.name()));
    }
  }

  /** Loads the first interstitial. */
  public static void onDashboardCreated() {
    // interstitial must already be set, which MivorioApplication.onCreate does before any screen
    // is created; otherwise this throws NullPointerException.
    interstitial.loadAd();
  }

  /** Ends an interstitial: the audio receiver goes, and the next ad loads. */
  public static void onInterstitialFinished() {
    InterstitialHelperBase.unregisterAudioReceiver();
    interstitial.loadAd();
  }
}
