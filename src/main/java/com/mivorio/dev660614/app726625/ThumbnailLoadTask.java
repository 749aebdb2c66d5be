/*
 * One task per request: ImageLoader calls start with its cache, Glide decodes the asset and calls
 * onResourceReady, which always stores the drawable but shows it only if the view still waits for
 * this path, so a recycled view keeps its new image.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads one asset in the background and sets it on the view if the view's tag still names that
 * asset when the load ends.
 */
public class ThumbnailLoadTask extends SimpleTarget<Bitmap> {
  private final ImageView view;
  private final String assetPath;
  private LruCache<String, BitmapDrawable> cache;

  public ThumbnailLoadTask(ImageView view, String assetPath) {
    this.view = view;
    this.assetPath = assetPath;
  }

  void start(Context context, LruCache<String, BitmapDrawable> cache) {
    // Stored before the load begins, since onResourceReady writes to it.
    this.cache = cache;
    // The path is relative to the app's assets folder.
    Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(this);
  }

  @Override
  public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
    BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
    cache.put(assetPath, drawable);
    if (assetPath.equals(view.getTag())) {
      view.setImageDrawable(drawable);
    }
  }
}
