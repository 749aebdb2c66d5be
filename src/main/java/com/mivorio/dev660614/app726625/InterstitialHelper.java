/*
 * Binds the base class's show-and-wait logic to one InterstitialAd: readiness comes from the ad's
 * loaded state, showing registers the audio receiver first, and the ad's close and failure
 * callbacks go to onAdDismissed and onAdFailed, where the pending action's timing is applied.
 */
package com.mivorio.dev660614.app726625;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import adstandin.InterstitialAd;

/** The app's interstitial, over the ad stand-in. */
final class InterstitialHelper extends InterstitialHelperBase implements InterstitialAd.Listener {
  private final InterstitialAd ad = new InterstitialAd(this);

  InterstitialHelper(Context context) {
    // The application context is kept, because this helper is held in a static field for the app's
    // whole run.
    appContext = context.getApplicationContext();
    localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
  }

  @Override
  protected boolean isAdReady() {
    return ad.isLoaded();
  }

  /** Registers the audio receiver for the time the ad shows. */
  @Override
  protected boolean showAdFrom(Activity activity) {
    audioReceiver = new AudioServiceReceiver();
    // Set before the ad shows; a Paused message to the receiver clears it, as GalleryTest checks.
    audioPaused = true;
    localBroadcastManager.registerReceiver(audioReceiver, new IntentFilter(""));
    return ad.show(activity);
  }

  @Override
  protected int getActionTiming() {
    return AdSettings.INTERSTITIAL_TIMING;
  }

  @Override
  protected boolean isLoaded() {
    return ad.isLoaded();
  }

  @Override
  protected boolean shouldShow() {
    return enabled && isLoaded();
  }

  @Override
  protected void loadAd() {
    ad.load();
  }

  @Override
  public void onClosed() {
    onAdDismissed();
  }

  @Override
  public void onFailed() {
    onAdFailed();
  }
}
