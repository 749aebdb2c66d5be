/*
 * Builds the app-share chooser and tells whether setting the wallpaper is blocked, the latter
 * through the application held by MivorioApplication.
 */
package com.mivorio.dev660614.app726625;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ShareUtils {
  private ShareUtils() {
  }

  /** A chooser that shares the app itself as text. */
  public static Intent createShareIntent(Context context) {
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    // share_app_text is formatted with the app name and then the package name as its two
    // arguments.
    sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
        context.getString(R.string.app_name), context.getPackageName()));
    return Intent.createChooser(sendIntent, context.getString(R.string.share_using));
  }

  /** True when the system does not let this app set the wallpaper. */
  public static boolean isWallpaperDisabled() {
    WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
    // Below Android N this is false without asking, and the short-circuit keeps the two newer
    // WallpaperManager calls from running there.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        && (!manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed());
  }
}
