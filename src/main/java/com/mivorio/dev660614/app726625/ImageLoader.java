/*
 * Process-wide cache of asset drawables keyed by asset path: a hit comes back at once, a miss
 * starts the caller's ThumbnailLoadTask, which fills the cache and the view later.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/** Decodes assets through Glide and keeps the drawables it made. */
public final class ImageLoader {
  private static ImageLoader instance;
  private final Context context;
  /**
   * With sizeOf not overridden, 64 counts entries, not bytes.
   */
  private final LruCache<String, BitmapDrawable> cache = new LruCache<>(64);

  private ImageLoader(Context context) {
    this.context = context;
  }

  public static ImageLoader getInstance(Context context) {
    if (instance == null) {
      // The application context, so the single instance never holds on to an activity.
      instance = new ImageLoader(context.getApplicationContext());
    }
    return instance;
  }

  /** Returns the cached drawable, or null after starting the task. */
  public BitmapDrawable loadDrawable(String assetPath, ThumbnailLoadTask task) {
    BitmapDrawable drawable = cache.get(assetPath);
    if (drawable == null) {
      task.start(context, cache);
    }
    return drawable;
  }
}
