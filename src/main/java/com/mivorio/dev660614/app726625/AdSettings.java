/*
 * Ad configuration constants: the interstitial's action timing and the banner placements, of which
 * CONTENT is the only one.
 */
package com.mivorio.dev660614.app726625;

public final class AdSettings {
  /** When a screen opened behind an interstitial starts (ActionTiming). */
  public static final int INTERSTITIAL_TIMING = ActionTiming.ON_DISMISS_OR_FAILURE;

  public enum Placement {
    CONTENT
  }

  private AdSettings() {
  }
}
