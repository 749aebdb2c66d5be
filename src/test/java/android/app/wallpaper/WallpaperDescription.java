/*
 * Stand-in for a framework class of Android 16 that the Android 15 runtime lacks: Robolectric
 * 4.18.1's ShadowWallpaperManager names it in its methods, so WallpaperManager can't be loaded
 * at sdk 35 without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Has no members; for the shadow to load, only the class name has to resolve.
 */
public final class WallpaperDescription {
}
