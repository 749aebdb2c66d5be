/*
 * Robolectric tests of the launcher dashboard and its grid parts. The main test starts whatever
 * the manifest declares as launcher, lays the grid out at a fixed size so entries get bound, and
 * checks the title, entries, banner, restart, sharing and the menu path through the interstitial.
 * The others drive ColumnGridLayoutManager's span count at xhdpi and DetachingRecyclerView's
 * detach.
 */
package com.mivorio.dev660614.app726625;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.ref.WeakReference;
import java.util.List;

import adstandin.BannerView;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
  /** Starts the manifest's MAIN/LAUNCHER activity, as a launcher would. */
  static ActivityController<? extends Activity> startLauncher() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    // Exactly one launcher is expected; a second MAIN/LAUNCHER declaration fails here.
    assertEquals(1, launchers.size());
    Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
    // setup() runs create, start and resume, so the screen's views are built before the test
    // inspects them.
    return Robolectric.buildActivity(launcher, main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name)).setup();
  }

  @Test
  public void launcherShowsDashboardAndShares() throws Exception {
    ActivityController<? extends Activity> controller = startLauncher();
    MainActivity dashboard = (MainActivity) controller.get();
    RecyclerView grid = dashboard.findViewById(R.id.recycler);
    // Without a measure and layout the RecyclerView binds no children, and the entries would be
    // empty.
    grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 320, 480);
    StringBuilder entries = new StringBuilder();
    for (int i = 0; i < grid.getChildCount(); i++) {
      // Each child is the inflated dashboard_entry TextView; texts are joined with ", " so several
      // entries read as one string.
      entries.append(i == 0 ? "" : ", ").append(((TextView) grid.getChildAt(i)).getText());
    }
    System.out.println("Screen title: " + dashboard.getSupportActionBar().getTitle());
    System.out.println("Entries: " + entries);

    // Comes from app_name through getActivityTitle.
    assertEquals("Photo Gallery", dashboard.getSupportActionBar().getTitle());
    assertTrue(grid instanceof DetachingRecyclerView);
    assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
    // One array entry, labelled "Gallery" by the manifest.
    assertEquals("Gallery", entries.toString());
    LinearLayout adLayout = dashboard.findViewById(R.id.contentAdLayout);
    assertEquals(1, adLayout.getChildCount());
    assertTrue(adLayout.getChildAt(0) instanceof BannerView);
    // Coming back refreshes the ad without stacking a second one.
    controller.pause().stop().restart().start().resume();
    // onRestart called refreshAds, which cleared the layout before MainActivity added the banner
    // again.
    assertEquals(1, adLayout.getChildCount());

    assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
    Intent chooser = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the ACTION_SEND intent as EXTRA_INTENT, which is why the send intent is
    // read from there.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("text/plain", send.getType());
    // share_app_text is formatted with the app name, "Photo Gallery".
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Gallery"));

    // The overflow menu's entry opens its screen too, behind the interstitial.
    assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.Gallery120875)));
    // closeAd fails if the screen started before the ad closed, so this also checks the
    // ON_DISMISS_OR_FAILURE timing.
    assertEquals(Gallery120875.class.getName(), GalleryTest.closeAd(dashboard).getComponent().getClassName());
  }

  @Test
  @Config(qualifiers = "xhdpi")
  public void spanCountFollowsTheReferenceWidth() {
    // At xhdpi the 360dp reference width is 720 px, as in the comment's example.
    ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 2);
    RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
    // No RecyclerView is referenced yet, so the minimum of 2 comes back.
    assertEquals(2, manager.computeSpanCount(2));

    manager.recyclerViewRef = new WeakReference<>(view);
    // The view is not laid out, so its width is 0 and the minimum holds.
    assertEquals(2, manager.computeSpanCount(2));
    view.layout(0, 0, 1080, 100);
    // 1080 px is one and a half reference widths; three columns are expected there.
    assertEquals(3, manager.computeSpanCount(2));
    // Columns keep nearing the target to the end of the search, which stops at minSpans + 8.
    view.layout(0, 0, 100000, 100);
    assertEquals(10, manager.computeSpanCount(2));

    // Each attach starts again from the given minimum, so re-attaching keeps the count.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    activity.setContentView(root);
    RecyclerView attached = new RecyclerView(activity);
    ColumnGridLayoutManager attachedManager = new ColumnGridLayoutManager(activity, 2);
    attached.setLayoutManager(attachedManager);
    // Laid out before attaching, so the width is known when the attach recomputes the count.
    attached.layout(0, 0, 1080, 100);
    root.addView(attached);
    assertEquals(3, attachedManager.getSpanCount());
    root.removeView(attached);
    root.addView(attached);
    assertEquals(3, attachedManager.getSpanCount());
  }

  @Test
  public void detachingRecyclerViewDropsItsAdapter() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    DetachingRecyclerView view = new DetachingRecyclerView(activity);
    // An adapter with no items is enough; only whether it stays set is checked.
    view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int type) { return null; }
      @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
      @Override public int getItemCount() { return 0; }
    });
    FrameLayout root = new FrameLayout(activity);
    // The root is in the activity's window, so adding and removing the view fire attach and
    // detach.
    activity.setContentView(root);
    root.addView(view);
    root.removeView(view);
    assertNull(view.getAdapter());
  }
}
