package com.mivorio.dev660614.app726625;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public abstract class InterstitialHelperBase {
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.c localBroadcastManager;
    static boolean audioPaused;
    static AudioItem lastAudioItem;
    private Runnable pendingAction;
    boolean enabled = true;

    /**
     * Removes the audio receiver directly from the local broadcast manager's receiver and action maps.
     */
    static void unregisterAudioReceiver() {

        if (audioReceiver != null) {

            try {
                android.support.v4.content.c receiver = localBroadcastManager;
                AudioServiceReceiver receiver2 = audioReceiver;
                synchronized (receiver.a) {
                    ArrayList<android.support.v4.content.c.a> filters = receiver.a.remove(receiver2);
                    if (filters != null) {
                        for (int i = filters.size() - 1; i >= 0; i--) {
                            android.support.v4.content.c.a filter = filters.get(i);
                            filter.c = true;
                            for (int i2 = 0; i2 < filter.a.countActions(); i2++) {
                                String action = filter.a.getAction(i2);
                                ArrayList<android.support.v4.content.c.a> entries = receiver.b.get(action);
                                if (entries != null) {
                                    // Walks backward so remove(i3) doesn't shift entries still to
                                    // be visited.
                                    for (int i3 = entries.size() - 1; i3 >= 0; i3--) {
                                        android.support.v4.content.c.a entry = entries.get(i3);
                                        if (entry.b == receiver2) {
                                            entry.c = true;
                                            entries.remove(i3);
                                        }
                                    }

                                    // Drops the action key once none of its entries remain.
                                    if (entries.size() <= 0) {
                                        receiver.b.remove(action);
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }

            // Cleared even when the removal threw, so a repeated call does nothing.
            audioReceiver = null;
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            // Cleared after running, so a later dismiss or failure won't repeat the action.
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isAdReady();

    protected abstract boolean showAdFrom(Activity activity);

    /**
     * IMMEDIATE runs the action before the ad. A declined show or AFTER_SHOW runs it here. The
     * dismiss timings leave it for onAdDismissed or onAdFailed. The return value tells the caller
     * whether an ad show was wanted.
     */
    public final boolean showAdThen(Runnable action) {
        pendingAction = action;
        if (getState() == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        boolean shouldShow = shouldShow();
        if (!shouldShow || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        return shouldShow;
    }

    protected abstract int getState();

    protected abstract boolean isLoaded();

    protected abstract boolean shouldShow();

    protected abstract void loadAd();

    protected void onCleanup() {
    }

    /**
     * onInterstitialFinished is called on every dismiss, whatever the timing.
     */
    protected final void onAdDismissed() {
        if (getState() == ActionTiming.ON_DISMISS || getState() == ActionTiming.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    /**
     * Only ON_DISMISS_OR_FAILURE runs the action on failure; with other timings a pending action
     * is kept.
     */
    protected final void onAdFailed() {
        if (getState() == ActionTiming.ON_DISMISS_OR_FAILURE) {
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
                    // valueOf throws for a missing or unknown state name.
                    Playback.State playbackState = Playback.State.valueOf(stateString);
                    switch (playbackState) {
                        case Stopped:
                        case Preparing:
                        case Playing:
                            break;
                        case Paused:
                            // Only the first Paused message after audioPaused was set records the
                            // item; the flag is then cleared.
                            if (audioPaused) {
                                Parcelable audioItemParcel = intent.getParcelableExtra("");
                                lastAudioItem = (AudioItem) audioItemParcel;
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
