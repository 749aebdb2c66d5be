/*
 * Maps between screens and the names in a MivorioActivity's getActivityClasses(); a name is a
 * class name relative to the app package, and menu items match by their resource entry name.
 */
package com.mivorio.dev660614.app726625;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import java.util.Arrays;

public final class ContentIdResolver {
  private ContentIdResolver() {
  }

  /** The screen's position in its getActivityClasses(), or -1 when absent. */
  public static int resolve(Activity activity) {
    // Strips the package name plus one for the dot, so class p.Gallery120875 in package p gives
    // Gallery120875; the cast needs a MivorioActivity.
    String name = activity.getClass().getName().substring(activity.getPackageName().length() + 1);
    return Arrays.asList(((MivorioActivity) activity).getActivityClasses()).indexOf(name);
  }

  /** Opens the screen whose name is the item's id; true when the item names one. */
  public static boolean handleMenuItem(Activity activity, MenuItem item) {
    // The id's entry name, so R.id.Gallery120875 gives Gallery120875, which must equal a listed
    // class name.
    String name = activity.getResources().getResourceEntryName(item.getItemId());
    if (!Arrays.asList(((MivorioActivity) activity).getActivityClasses()).contains(name)) {
      return false;
    }
    Navigator.launch(activity, new Intent().setClassName(activity, activity.getPackageName() + "." + name));
    return true;
  }
}
