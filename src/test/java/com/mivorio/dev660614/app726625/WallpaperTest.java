/*
 * Robolectric tests for setting a photo as wallpaper from the pager and from the grid. The app
 * asks for WRITE_EXTERNAL_STORAGE with request code 2, first through a rationale dialog where the
 * system asks for one. Once the permission is granted, it copies the asset into a Pictures
 * subfolder under a numbered name, inserts the copy into MediaStore, and starts an ATTACH_DATA
 * chooser. When no activity can take the chooser, the photo goes straight to WallpaperManager. The
 * pager helpers and readAll from PhotoViewerTest are reused.
 */
package com.mivorio.dev660614.app726625;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  /**
   * The exact permission array the app must request and the one passed back in the results.
   */
  static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

  /**
   * The first copy is "wallpaper.jpg" and the next is "wallpaper1.jpg", both in this folder under
   * the public Pictures directory.
   */
  static File copy(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Dragon DBZ HD Anime Wallpaper/" + name);
  }

  /** Checks that a set-as chooser was started for the copy, and that the copy holds the photo. */
  static void assertChooserCarries(Activity activity, String copy, String photo) throws Exception {
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The chooser's data must be a row under the external images content URI, meaning the copy was
    // inserted into MediaStore.
    assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    // Only the last insert recorded by the shadow resolver is read. After several copies this
    // checks the newest, whose DATA column must be the copy's absolute path.
    assertEquals(copy(copy).getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements()
        .get(shadowOf(activity.getContentResolver()).getInsertStatements().size() - 1)
        .getContentValues().getAsString(MediaStore.Images.Media.DATA));
    // The copy on disk must hold the same bytes as the asset.
    assertArrayEquals(PhotoViewerTest.readAll(activity.getAssets().open(GalleryTest.FOLDER + photo)),
        PhotoViewerTest.readAll(new FileInputStream(copy(copy))));
  }

  @After
  public void tearDown() throws Exception {
    GalleryTest.letLoadsEnd();
  }

  @Test
  public void viewerSetsWallpaperOnceGrantedAndNumbersRepeatedCopies() throws Exception {
    Gallery120875_Content viewer = PhotoViewerTest.openViewer(1).get();
    // Without the permission, selecting the item only requests it. The shadow records the request
    // as a started ACTION_REQUEST_PERMISSIONS activity, and after that intent is taken off the
    // queue no chooser is left.
    assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
    ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(WRITE, request.requestedPermissions);
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
    assertNull(shadowOf(viewer).getNextStartedActivity());

    // The permission is granted in the shadow application before the result is delivered, so the
    // result array and any later check of the permission agree.
    shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    viewer.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
    // Index 1 holds photo_2, and the first copy is named "wallpaper.jpg".
    assertChooserCarries(viewer, "wallpaper.jpg", "photo_2.jpg");

    // With the permission already held there is no new request; a second copy of the same photo
    // becomes "wallpaper1.jpg".
    assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
    assertChooserCarries(viewer, "wallpaper1.jpg", "photo_2.jpg");
  }

  @Test
  public void gridAsksWithTheRationaleAndDoesNothingWhenDenied() throws Exception {
    Gallery120875 gallery = Robolectric.buildActivity(Gallery120875.class).setup().get();
    RecyclerView grid = gallery.findViewById(R.id.recycler);
    GalleryTest.layOut(grid);
    // Because the shadow now says a rationale should be shown, the grid opens an AlertDialog
    // before any request.
    shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

    // Group 1 is the set-as-wallpaper group, and grid child 2 is photo_3.
    assertTrue(gallery.onContextItemSelected(PhotoViewerTest.contextItem(gallery, grid.getChildAt(2), 1)));
    AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
    rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling the main looper runs anything the button click posted before the result is checked.
    shadowOf(Looper.getMainLooper()).idle();
    // Declining the rationale leaves no permission request.
    assertNull(shadowOf(gallery).getLastRequestedPermission());

    assertTrue(gallery.onContextItemSelected(PhotoViewerTest.contextItem(gallery, grid.getChildAt(2), 1)));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Accepting the rationale requests the permission with code 2.
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

    // A denied result and an empty results array both start nothing and write no copy.
    gallery.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_DENIED});
    gallery.onRequestPermissionsResult(2, WRITE, new int[0]);
    assertNull(shadowOf(gallery).getNextStartedActivity());
    assertTrue(!copy("wallpaper.jpg").exists());

    shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    gallery.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
    // Once the permission is granted, the same result copies photo_3 into "wallpaper.jpg".
    assertChooserCarries(gallery, "wallpaper.jpg", "photo_3.jpg");
  }

  @Test
  public void withNoAppForTheChooserThePhotoGoesToWallpaperManager() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(WRITE);
    // With checkActivities on, startActivity throws when no activity resolves the intent, so the
    // chooser cannot start and the viewer sets the bitmap through WallpaperManager.
    shadowOf(app).checkActivities(true);
    Gallery120875_Content viewer = PhotoViewerTest.openViewer(0).get();
    assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper)));
    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

    // The success toast appears only after the WALLPAPER_CHANGED broadcast has been delivered, and
    // that needs the main looper to be idled.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());

    // Where the system does not let the app set the wallpaper, the viewer offers no wallpaper item.
    shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
    // The menu is built on a new viewer opened after setting the wallpaper was disallowed.
    Menu menu = new RoboMenu(app);
    PhotoViewerTest.openViewer(0).get().onCreateOptionsMenu(menu);
    assertNull(menu.findItem(R.id.set_as_wallpaper));
  }
}
