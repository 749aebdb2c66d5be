/*
 * Int codes for when InterstitialHelperBase runs a pending action; the private constructor leaves
 * only the constants to use.
 */
package com.mivorio.dev660614.app726625;

/** When InterstitialHelperBase runs the action that waits on an interstitial. */
public final class ActionTiming {
  public static final int IMMEDIATE = 0;
  public static final int AFTER_SHOW = 1;
  public static final int ON_DISMISS = 2;
  public static final int ON_DISMISS_OR_FAILURE = 3;

  private ActionTiming() {
  }
}
