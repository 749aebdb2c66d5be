/*
 * Holds the four playback states; the class itself cannot be instantiated.
 */
package com.mivorio.dev660614.app726625;

public final class Playback {
  public enum State {
    Stopped, Preparing, Playing, Paused
  }

  private Playback() {
  }
}
