/*
 * Opens a screen through the interstitial: the start is wrapped in an action handed to showAdThen,
 * whose timing decides when it runs, and the ad is shown only when showAdThen returns true.
 */
package com.mivorio.dev660614.app726625;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
  private Navigator() {
  }

  /** Starts the screen behind an interstitial, when one is to be shown. */
  public static void launch(final Activity activity, final Intent intent) {
    InterstitialHelperBase interstitial = AdHelper.interstitial;
    boolean show = interstitial.showAdThen(new Runnable() {
      @Override
      public void run() {
        activity.startActivity(intent);
      }
    });
    if (show) {
      interstitial.showAdFrom(activity);
    }
  }
}
