/*
 * Abstract base for dashboard screens. On creation it either hides the action bar or finds this
 * activity's position in the dashboard activity name list. It then sets up a content ad when the
 * subclass asks for one and always notifies AdHelper. The options menu gets an always-visible
 * share item. Item clicks go to sharing first, then ContentIdResolver, then the superclass.
 */
package com.mivorio.dev660614.app726625;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity
    extends MivorioRecyclerActivity {
  protected abstract boolean shouldHideActionBar();
  protected abstract boolean hasContentAd();

  private ImageView imageView;

  /**
   * -1 means no position has been found; the search in onCreate runs only while it is still -1.
   */
  int selectedIndex = -1;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (shouldHideActionBar()) {
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    } else if (selectedIndex == -1) {
      // Find this activity's position in the list of dashboard activity names
      String[] classNames = getDashboardActivityNames();
      String className = this.getClass().getName();
      final String packagePrefix = getPackageName() + ".";
      int index = -1;
      for (int i = 0; i < classNames.length; i++) {
        // Names in the list are relative to the app package, so with package "com.x" the entry
        // "Foo" matches the class "com.x.Foo".
        if (className.equals(packagePrefix + classNames[i])) {
          index = i;
          break;
        }
      }
      // Stays -1 when no entry matches this class.
      selectedIndex = index;
    }

    if (hasContentAd()) {
      // Setup content ads
      LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      AdHelper.setupContentAd(this, contentAdLayout);
    }

    AdHelper.onDashboardCreated();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the dashboard options menu
    MenuInflater inflater = getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.dashboard_options_menu, menu);
    }

    // Add share menu item
    MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
    if (shareMenuItem != null) {
      shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (imageView != null) {
      imageView.setImageDrawable(null);
      imageView.setBackgroundDrawable(null);
      imageView = null;
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.share) {
      startActivity(ShareUtils.createShareIntent(this));
      return true;
    } else if (ContentIdResolver.handleMenuItem(this, item)) {
      return true;
    } else if (super.onOptionsItemSelected(item)) {
      return true;
    }

    return false;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
