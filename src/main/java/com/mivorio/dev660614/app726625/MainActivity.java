/*
 * The launcher dashboard: a root screen with a visible action bar, titled with the app name, whose
 * refreshAds puts the content banner back after the base class clears the layout.
 */
package com.mivorio.dev660614.app726625;

/** The launcher: the dashboard, with its action bar and content ad. */
public class MainActivity extends DashboardActivity {
  private static final MivorioActivity.OptionHelper optionHelper = new MivorioActivity.OptionHelper();

  @Override
  protected boolean shouldHideActionBar() {
    return false;
  }

  @Override
  protected boolean hasContentAd() {
    return true;
  }

  @Override
  protected boolean isRootActivity() {
    return true;
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.app_name);
  }

  @Override
  protected String getActivityType() {
    return "Dashboard";
  }

  @Override
  protected boolean isOptionSet() {
    return optionHelper.isSet(this, "none");
  }

  @Override
  public void refreshAds() {
    // Clearing first means a restart leaves one banner rather than a second one on top.
    super.refreshAds();
    AdHelper.setupContentAd(this, findViewById(R.id.contentAdLayout));
  }
}
