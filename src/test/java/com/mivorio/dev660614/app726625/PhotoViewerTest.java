/*
 * Robolectric tests for the full-screen photo pager Gallery120875_Content and the grid
 * Gallery120875. They check opening at an index from the intent, paging, sharing from the options
 * menu and from long-press context menus, reading the shared URI back through the app's content
 * provider, and keeping caption state when the activity is recreated. Each test builds its
 * activity, lays out its views with GalleryTest.layOut so pages and grid children exist, and only
 * then reads views or menus. WallpaperTest reuses the static helpers here.
 */
package com.mivorio.dev660614.app726625;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
  /**
   * Base of every shared URI: this, then GalleryTest.FOLDER, then the file name. The provider test
   * builds the same URI by hand to read it back.
   */
  static final String PROVIDER = "content://com.mivorio.dev660614.app726625.provider.FileAssetProvider/";

  /**
   * The index goes in as the "index_position" extra, and setup() runs the whole start-up. The
   * decor view is then laid out so the pager has a current page with a view. The controller is
   * returned, not the activity, so callers can recreate it.
   */
  static ActivityController<Gallery120875_Content> openViewer(int index) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery120875_Content.class)
        .putExtra("index_position", index);
    ActivityController<Gallery120875_Content> controller = Robolectric.buildActivity(Gallery120875_Content.class, intent).setup();
    GalleryTest.layOut(controller.get().getWindow().getDecorView());
    return controller;
  }

  static View page(Gallery120875_Content viewer) {
    // Asks the adapter for the fragment at the pager's current item and returns its view. After
    // setCurrentItem, call this again to get the new page.
    return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem())).getView();
  }

  /** The item that a long press on the view puts in its context menu with this group. */
  static MenuItem contextItem(Context context, View view, int group) {
    // Items are matched by group id, not item id, and the first match wins. If no item has the
    // group, the AssertionError names the group so the test fails plainly.
    ContextMenuBuilder menu = new ContextMenuBuilder(context);
    view.createContextMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      if (menu.getItem(i).getGroupId() == group) {
        return menu.getItem(i);
      }
    }
    throw new AssertionError("no item of group " + group);
  }

  static void assertSharesPhoto(Activity activity, String file) {
    // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the next
    // share that was started, in order.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    // For example, a file of "photo_3.jpg" gives PROVIDER + GalleryTest.FOLDER + "photo_3.jpg" as
    // the stream extra.
    assertEquals(Uri.parse(PROVIDER + GalleryTest.FOLDER + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @After
  public void tearDown() throws Exception {
    // JUnit runs this after every test, even one whose assertion failed.
    GalleryTest.letLoadsEnd();
  }

  @Test
  public void viewerOpensAtTheIndexAndPages() throws Exception {
    final Gallery120875_Content viewer = openViewer(1).get();
    // Index 1 opens on item 1, whose title is "Green square" and whose caption starts hidden.
    assertEquals(1, viewer.pager.getCurrentItem());
    final View page = page(viewer);
    assertEquals("Green square", ((TextView) page.findViewById(R.id.title)).getText());
    assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
    // The photo is set on the ImageView after layout, so the test waits until it is not null
    // before reading its bitmap.
    GalleryTest.waitFor(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null;
      }
    });
    // GlideConfiguration asks Glide for four bytes a pixel, even for a JPEG.
    Drawable photo = ((ImageView) page.findViewById(R.id.photo)).getDrawable();
    // The cast to BitmapDrawable makes the test fail if the drawable is of another type.
    assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) photo).getBitmap().getConfig());

    Menu menu = new RoboMenu(viewer);
    viewer.onCreateOptionsMenu(menu);
    // The options menu built on item 1 has the wallpaper and share items but no captions item.
    assertNull(menu.findItem(R.id.captions));
    assertNotNull(menu.findItem(R.id.set_as_wallpaper));
    assertNotNull(menu.findItem(R.id.share));

    // Passing false moves the pager at once without a scroll, so the next page() call already sees
    // item 2.
    viewer.pager.setCurrentItem(2, false);
    assertEquals("Blue circle", ((TextView) page(viewer).findViewById(R.id.title)).getText());
  }

  @Test
  public void photoIsSharedFromTheViewerAndFromTheGrid() {
    Gallery120875_Content viewer = openViewer(2).get();
    // Index n shares photo_(n+1): index 2 gives "photo_3.jpg", just as grid child 1 gives
    // "photo_2.jpg" below.
    assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
    assertSharesPhoto(viewer, "photo_3.jpg");

    // A long press on the photo opens the pager's context menu.
    assertTrue(page(viewer).findViewById(R.id.photo).isLongClickable());
    // Group 3 is the share group in both the pager's and the grid's context menus. The first share
    // intent was already taken off the queue, so this check sees the second one.
    assertTrue(viewer.onContextItemSelected(contextItem(viewer, page(viewer).findViewById(R.id.photo), 3)));
    assertSharesPhoto(viewer, "photo_3.jpg");

    // The grid is a separate activity. Its RecyclerView must be laid out before getChildAt returns
    // children.
    Gallery120875 gallery = Robolectric.buildActivity(Gallery120875.class).setup().get();
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    GalleryTest.layOut(grid);
    assertTrue(gallery.onContextItemSelected(contextItem(gallery, grid.getChildAt(1), 3)));
    assertSharesPhoto(gallery, "photo_2.jpg");
  }

  @Test
  public void sharedUriIsReadBackThroughAContentResolver() throws Exception {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    Uri uri = Uri.parse(PROVIDER + GalleryTest.FOLDER + "photo_2.jpg");
    byte[] asset = readAll(RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.FOLDER + "photo_2.jpg"));
    // The bytes read through the resolver must equal the asset's own bytes.
    assertArrayEquals(asset, readAll(resolver.openInputStream(uri)));
    assertEquals("image/jpeg", resolver.getType(uri));

    // A query with a null projection for an existing asset gives one row with its name and its
    // size in bytes.
    Cursor found = resolver.query(uri, null, null, null, null);
    assertTrue(found.moveToFirst());
    assertEquals("photo_2.jpg", found.getString(found.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    assertEquals(asset.length, found.getLong(found.getColumnIndex(OpenableColumns.SIZE)));
    found.close();

    // A missing asset: no SIZE column, and opening it fails with the app's message.
    Uri missing = Uri.parse(PROVIDER + "missing.jpg");
    Cursor absent = resolver.query(missing, null, null, null, null);
    // For a missing asset the columns are exactly these three, in this order, with no SIZE.
    assertArrayEquals(new String[] {OpenableColumns.DISPLAY_NAME, "mime_type", "_data"}, absent.getColumnNames());
    absent.close();
    try {
      resolver.openInputStream(missing);
      fail();
    } catch (FileNotFoundException e) {
      // The message ends with the whole URI that failed.
      assertEquals("Unable to open file: " + missing, e.getMessage());
    }
  }

  @Test
  public void captionStateSurvivesRecreation() {
    ActivityController<Gallery120875_Content> controller = openViewer(0);
    // Before any toggle, the caption of item 0 is still hidden after recreation.
    assertEquals(View.GONE, recreate(controller).getVisibility());

    // Selecting captions shows the caption at once. Recreating then keeps it visible with the text
    // of item 0.
    assertTrue(controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    assertEquals(View.VISIBLE, page(controller.get()).findViewById(R.id.caption).getVisibility());
    View caption = recreate(controller);
    assertEquals("A red circle on white.", ((TextView) caption).getText());
    assertEquals(View.VISIBLE, caption.getVisibility());
  }

  /** Recreates the viewer and returns the caption of its page. */
  static View recreate(ActivityController<Gallery120875_Content> controller) {
    // recreate() replaces the activity, so controller.get() returns the new instance. Its views
    // are unmeasured, so they are laid out again before the page is read.
    controller.recreate();
    GalleryTest.layOut(controller.get().getWindow().getDecorView());
    return page(controller.get()).findViewById(R.id.caption);
  }

  static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    // Only the n bytes actually read are written, because the last chunk can be short. A
    // 20,000-byte asset is read as 8192, 8192 and 3616 bytes, then -1.
    for (int n; (n = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }
}
