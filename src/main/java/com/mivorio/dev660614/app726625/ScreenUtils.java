/*
 * Reads two screen settings from resources, the adaptive-columns flag and the reference width.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;

/** Screen settings from the app's resources. */
public final class ScreenUtils {
  private ScreenUtils() {
  }

  public static boolean isAdaptiveColumnsEnabled(Context context) {
    return context.getResources().getBoolean(R.bool.adaptive_columns);
  }

  /** The reference width in pixels. */
  public static int getReferenceWidth(Context context) {
    // Converted from dp to whole pixels, so a 360dp width at xhdpi gives 720.
    return context.getResources().getDimensionPixelSize(R.dimen.reference_width);
  }
}
