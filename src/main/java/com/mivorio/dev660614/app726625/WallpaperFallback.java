/*
 * Resolves the system's set-wallpaper action against the package manager of the application held
 * by MivorioApplication, and starts it through a titled chooser.
 */
package com.mivorio.dev660614.app726625;

import android.app.Activity;
import android.content.Intent;

/** The system's wallpaper picker, for when no app takes the set-as chooser. */
public final class WallpaperFallback {
  private WallpaperFallback() {
  }

  private static Intent pickerIntent() {
    return new Intent(Intent.ACTION_SET_WALLPAPER);
  }

  public static boolean isAvailable() {
    // Null from resolveActivity means no installed activity handles the action.
    return pickerIntent().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
  }

  /** Before API 9, the chooser is used when the picker is there to fall back on. */
  public static boolean preferChooser() {
    // Gives isAvailable() unchanged; no API level is checked here.
    return isAvailable();
  }

  public static void show(Activity activity) {
    activity.startActivity(Intent.createChooser(pickerIntent(), activity.getString(R.string.set_as_chooser_title)));
  }
}
