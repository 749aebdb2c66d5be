/*
 * Pairs an interstitial ad with a follow-up action. showAdThen stores the action and runs it at a
 * point chosen by the subclass's getActionTiming value: at once, right after the show decision, on
 * dismissal, or on dismissal or failure. Subclasses decide whether to show and call onAdDismissed
 * or onAdFailed from their ad callbacks. AdHelper.onInterstitialFinished is called after each run
 * of the action in showAdThen and after every dismissal or failure. Static fields hold an audio
 * receiver, its LocalBroadcastManager and paused-playback state, which the nested receiver
 * updates.
 */
package com.mivorio.dev660614.app726625;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;
    static boolean audioPaused;
    static AudioItem lastAudioItem;
    /**
     * Set by showAdThen and cleared right after it runs, so each stored action runs at most once.
     */
    private Runnable pendingAction;
    boolean enabled = true;

    /**
     * Unregisters the audio receiver from the local broadcast manager.
     */
    static void unregisterAudioReceiver() {

        if (audioReceiver != null) {

            // Any IllegalArgumentException is logged, and the static reference is cleared either
            // way, so a later call does nothing.
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            audioReceiver = null;
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isAdReady();

    protected abstract boolean showAdFrom(Activity activity);

    public final boolean showAdThen(Runnable action) {
        pendingAction = action;
        if (getActionTiming() == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        // shouldShow is still asked under IMMEDIATE timing, and its value is what showAdThen
        // returns to the caller.
        boolean shouldShow = shouldShow();
        // When no ad will be shown, the action runs here whatever the timing, so ON_DISMISS and
        // ON_DISMISS_OR_FAILURE actions still run.
        if (!shouldShow || getActionTiming() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return shouldShow;
    }

    protected abstract int getActionTiming();

    protected abstract boolean isLoaded();

    protected abstract boolean shouldShow();

    protected abstract void loadAd();

    protected void onCleanup() {
    }

    protected final void onAdDismissed() {
        // Both dismissal timings run the action here; under AFTER_SHOW or IMMEDIATE it has already
        // run and been cleared, so runPendingAction does nothing.
        if (getActionTiming() == ActionTiming.ON_DISMISS || getActionTiming() == ActionTiming.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        // Only ON_DISMISS_OR_FAILURE runs the action on failure; under ON_DISMISS the action stays
        // stored until a dismissal runs it or the next showAdThen replaces it.
        if (getActionTiming() == ActionTiming.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String messageType = intent.getAction();
                if ("".equals(messageType)) {
                    String stateString = intent.getStringExtra("");
                    // Enum valueOf throws if the extra is null or is not the name of a
                    // Playback.State constant.
                    Playback.State playbackState = Playback.State.valueOf(stateString);
                    switch (playbackState) {
                        case Stopped:
                        case Preparing:
                        case Playing:
                            break;
                        // Only Paused changes anything: while audioPaused is set, the intent's
                        // item is kept in lastAudioItem and the flag is cleared, so a second
                        // Paused broadcast leaves lastAudioItem alone.
                        case Paused:
                            if (audioPaused) {
                                lastAudioItem = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
