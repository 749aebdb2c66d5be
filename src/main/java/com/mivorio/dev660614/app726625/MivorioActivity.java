/*
 * Order in onCreate matters: the theme, then the framework's onCreate, then setContentLayout;
 * setupActionBar is left to subclasses, which call it once the content exists. Ads are refreshed
 * only on onRestart, not on the first start.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * Base of the app's screens: applies the theme, sets the content and the action bar, and
 * refreshes the ads when the screen comes back.
 */
public abstract class MivorioActivity extends AppCompatActivity {
  protected abstract String getActivityTitle();

  protected abstract String getActivityType();

  protected abstract void setContentLayout();

  public abstract String[] getActivityClasses();

  /** Whether the app option is "none", which drops the detail views' background image. */
  protected abstract boolean isOptionSet();

  protected boolean isRootActivity() {
    return false;
  }

  protected boolean isDetailView() {
    return false;
  }

  protected int getThemeStyle() {
    // Non-detail screens always get AppTheme; only detail views look at the option.
    if (!isDetailView()) {
      return R.style.AppTheme;
    }
    // For example a background_option of "none" selects DetailOverrides_UnpinnedNoImage.
    return isOptionSet() ? R.style.DetailOverrides_UnpinnedNoImage
        : R.style.DetailOverrides_UnpinnedWithBackgroundImage;
  }

  /** Clears the ad layout; subclasses then load their ad into it. */
  public void refreshAds() {
    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
    // A screen without the layout skips the clearing.
    if (adLayout != null) {
      adLayout.removeAllViews();
    }
  }

  /** Title from getActivityTitle(); Up, to the parent named in the manifest, unless root. */
  protected void setupActionBar() {
    ActionBar actionBar = getSupportActionBar();
    // Null when the theme has no action bar, in which case title and Up are left unset.
    if (actionBar != null) {
      actionBar.setTitle(getActivityTitle());
      actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme has to be set before super.onCreate and before any view is inflated, or the first
    // views would use the manifest's theme.
    setTheme(getThemeStyle());
    super.onCreate(savedInstanceState);
    setContentLayout();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    refreshAds();
  }

  /** Tells whether the app option, kept in the resources, has a given value. */
  public static class OptionHelper {
    public boolean isSet(Context context, String value) {
      // Compared against the resource string; value must not be null, since equals is called on
      // it.
      return value.equals(context.getString(R.string.background_option));
    }
  }
}
