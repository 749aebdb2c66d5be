/*
 * Robolectric tests of the gallery path and the pieces under it. The first test walks dashboard,
 * interstitial, gallery grid, thumbnail loads and viewer launch; the others check
 * ThumbnailLoadTask's tag check, the pending action's timing through an InterstitialHelperBase the
 * test controls, and the audio receiver. Glide keeps running between tests, so every test ends by
 * waiting until its loads are done.
 */
package com.mivorio.dev660614.app726625;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import adstandin.BannerView;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
  /**
   * Folder of the gallery's photos, relative to the assets root that ThumbnailLoadTask puts in
   * front.
   */
  static final String FOLDER = "Gallery120875/gallery_726625_660614_120875/";

  /** Idles the main looper until the condition holds, for at most ten seconds. */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    // 500 rounds of 20 ms give the ten seconds; each round idles the main looper so results Glide
    // posts from its own threads are delivered.
    for (int i = 0; i < 500 && !condition.call(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // Checks once more, so a timeout fails with the condition still false.
    assertTrue(condition.call());
  }

  /**
   * Lets the photo loads that a test started end, as a real main thread would. Glide outlives the
   * test, and a load whose result Robolectric drops with the test's messages holds up each later
   * load of that photo.
   */
  static void letLoadsEnd() throws Exception {
    // Private fields reached by reflection: Glide's engine, and the engine's map of running jobs.
    Field engine = Glide.class.getDeclaredField("engine");
    Field jobs = Engine.class.getDeclaredField("jobs");
    engine.setAccessible(true);
    jobs.setAccessible(true);
    // The same map object is kept, so waitFor sees jobs leave it as they finish.
    final Map<?, ?> running = (Map<?, ?>) jobs.get(engine.get(Glide.get(RuntimeEnvironment.getApplication())));
    waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return running.isEmpty();
      }
    });
  }

  @After
  public void tearDown() throws Exception {
    letLoadsEnd();
  }

  static void layOut(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 320, 480);
  }

  /** Closes the interstitial placeholder that is showing, and returns the screen it started. */
  static Intent closeAd(Activity from) {
    Dialog ad = ShadowDialog.getLatestDialog();
    assertTrue(ad.isShowing());
    ViewGroup layout = (ViewGroup) ad.findViewById(android.R.id.content);
    // The dialog's content holds one group whose second child is the close button.
    Button close = (Button) ((ViewGroup) layout.getChildAt(0)).getChildAt(1);
    // Nothing may have started yet, because the screen waits for the ad.
    assertNull(shadowOf(from).peekNextStartedActivity());
    close.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(ad.isShowing());
    return shadowOf(from).getNextStartedActivity();
  }

  @Test
  public void dashboardOpensGalleryBehindTheAdAndAThumbnailOpensTheViewer() throws Exception {
    MainActivity dashboard = (MainActivity) DashboardTest.startLauncher().get();
    RecyclerView entries = dashboard.findViewById(R.id.recycler);
    layOut(entries);
    // The click only shows the ad; the gallery starts when closeAd closes it.
    entries.getChildAt(0).performClick();

    // While the ad shows, the audio receiver listens; a Paused message clears audioPaused.
    assertTrue(InterstitialHelperBase.audioPaused);
    // Delivered synchronously, so the receiver has run by the next line.
    LocalBroadcastManager.getInstance(dashboard).sendBroadcastSync(new Intent("").putExtra("", "Paused"));
    assertFalse(InterstitialHelperBase.audioPaused);

    Intent galleryIntent = closeAd(dashboard);
    // Closing unregistered the receiver and left the static field null.
    assertNull(InterstitialHelperBase.audioReceiver);
    assertEquals(Gallery120875.class.getName(), galleryIntent.getComponent().getClassName());

    // Robolectric does not start it from the intent, so the test builds it with that intent.
    Gallery120875 gallery = Robolectric.buildActivity(Gallery120875.class, galleryIntent).setup().get();
    assertEquals("Gallery", gallery.getSupportActionBar().getTitle());
    assertTrue(((LinearLayout) gallery.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof BannerView);
    final RecyclerView grid = gallery.findViewById(R.id.recycler);
    layOut(grid);
    assertEquals(3, grid.getChildCount());
    // Each thumbnail gets its drawable from a ThumbnailLoadTask once Glide decodes it, so this
    // waits.
    waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        for (int i = 0; i < 3; i++) {
          if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
            return false;
          }
        }
        return true;
      }
    });
    // A loaded thumbnail comes back from the cache at once.
    ImageView second = grid.getChildAt(1).findViewById(R.id.thumbnail);
    // The task passed here is never started, because the path is already cached and the same
    // drawable instance comes back.
    assertSame(second.getDrawable(), ImageLoader.getInstance(gallery)
        .loadDrawable(FOLDER + "thumb_2.jpg", new ThumbnailLoadTask(new ImageView(gallery), FOLDER + "thumb_2.jpg")));

    grid.getChildAt(1).performClick();
    Intent viewerIntent = closeAd(gallery);
    assertEquals(Gallery120875_Content.class.getName(), viewerIntent.getComponent().getClassName());
    // The clicked position, 1 for the second cell, travels as index_position.
    assertEquals(1, viewerIntent.getIntExtra("index_position", -1));

    // Up goes to the parent that the manifest names.
    assertEquals(MainActivity.class.getName(), gallery.getSupportParentActivityIntent().getComponent().getClassName());
    // Up is shown because setupActionBar passes !isRootActivity().
    assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
  }

  @Test
  public void aLoadEndsOnlyOnAViewThatStillWaitsForIt() throws Exception {
    final String path = FOLDER + "thumb_3.jpg";
    // A small cache of its own keeps this test apart from ImageLoader's singleton.
    final LruCache<String, BitmapDrawable> cache = new LruCache<>(4);
    final ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
    waiting.setTag(path);
    ImageView rebound = new ImageView(RuntimeEnvironment.getApplication());
    // A tag naming another path acts like a view reused for another photo.
    rebound.setTag("another path");
    new ThumbnailLoadTask(rebound, path).start(RuntimeEnvironment.getApplication(), cache);
    new ThumbnailLoadTask(waiting, path).start(RuntimeEnvironment.getApplication(), cache);
    waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return waiting.getDrawable() != null;
      }
    });
    // rebound's tag never matched, so whatever its load did only reached the cache.
    assertNull(rebound.getDrawable());
    assertSame(waiting.getDrawable(), cache.get(path));
  }

  /** An interstitial whose timing and readiness the test sets. */
  static final class Interstitial extends InterstitialHelperBase {
    int timing;
    /**
     * Drives isAdReady, isLoaded and shouldShow together, so one flag turns the ad on or off.
     */
    boolean wanted = true;

    @Override protected boolean isAdReady() { return wanted; }
    /**
     * Reports a show without showing anything, so only the callbacks the test calls move the
     * action.
     */
    @Override protected boolean showAdFrom(Activity activity) { return true; }
    @Override protected int getActionTiming() { return timing; }
    @Override protected boolean isLoaded() { return wanted; }
    @Override protected boolean shouldShow() { return wanted; }
    @Override protected void loadAd() { }
  }

  @Test
  public void pendingActionRunsOnceAtItsTiming() {
    // A one-element array, so the anonymous Runnable can count runs.
    final int[] runs = {0};
    Runnable action = new Runnable() {
      @Override
      public void run() {
        runs[0]++;
      }
    };
    Interstitial ad = new Interstitial();

    ad.timing = ActionTiming.IMMEDIATE;
    assertTrue(ad.showAdThen(action));
    // IMMEDIATE runs the action inside showAdThen.
    assertEquals(1, runs[0]);
    ad.onAdDismissed();
    // Once run, the action is gone, so a later dismissal does not repeat it.
    assertEquals(1, runs[0]);

    ad.timing = ActionTiming.AFTER_SHOW;
    assertTrue(ad.showAdThen(action));
    // AFTER_SHOW has also run by the time showAdThen returns.
    assertEquals(2, runs[0]);

    ad.timing = ActionTiming.ON_DISMISS;
    assertTrue(ad.showAdThen(action));
    ad.onAdFailed();
    // ON_DISMISS ignores a failure, so the count stays 2.
    assertEquals(2, runs[0]);
    ad.onAdDismissed();
    ad.onAdDismissed();
    // The first dismissal runs it, and the second finds nothing pending, giving 3.
    assertEquals(3, runs[0]);

    ad.timing = ActionTiming.ON_DISMISS_OR_FAILURE;
    assertTrue(ad.showAdThen(action));
    // Nothing runs at show time under ON_DISMISS_OR_FAILURE.
    assertEquals(3, runs[0]);
    ad.onAdFailed();
    // A failure is enough for this timing, giving 4.
    assertEquals(4, runs[0]);

    // A show that is not wanted runs the action at once, whatever the timing.
    ad.timing = ActionTiming.ON_DISMISS;
    ad.wanted = false;
    assertFalse(ad.showAdThen(action));
    // false tells the caller, as in Navigator.launch, not to show the ad.
    assertEquals(5, runs[0]);
  }

  @Test
  public void onlyTheFirstPausedMessageRecordsTheItem() {
    // Called directly, outside any broadcast manager, to test the receiver's own handling.
    InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
    AudioItem item = new AudioItem();
    // The static state is set by hand because earlier tests may have left it changed.
    InterstitialHelperBase.lastAudioItem = item;
    InterstitialHelperBase.audioPaused = false;
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
    // With audioPaused already false, a Paused message leaves lastAudioItem as the same instance.
    assertSame(item, InterstitialHelperBase.lastAudioItem);

    InterstitialHelperBase.audioPaused = true;
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
    assertTrue(InterstitialHelperBase.audioPaused);
    receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
    assertFalse(InterstitialHelperBase.audioPaused);
  }
}
