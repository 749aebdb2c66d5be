/*
 * Keeps the running application in a static field and creates the interstitial helper before any
 * screen starts, for code that has no Context of its own.
 */
package com.mivorio.dev660614.app726625;

import android.app.Application;

public class MivorioApplication extends Application {
  private static MivorioApplication instance;

  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AdHelper.interstitial = new InterstitialHelper(this);
  }
}
