/*
 * Stand-in for an ad network's interstitial: no ad network is named by the app and none can be
 * had here. It loads at once, shows a plain full-screen placeholder with a Close button, and
 * reports closed, or failed when it can't show.
 */
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {
  public interface Listener {
    void onClosed();

    void onFailed();
  }

  private final Listener listener;
  private boolean loaded;

  public InterstitialAd(Listener listener) {
    this.listener = listener;
  }

  public void load() {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public boolean show(Activity activity) {
    if (!loaded || activity.isFinishing()) {
      listener.onFailed();
      return false;
    }
    loaded = false;
    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setGravity(Gravity.CENTER);
    layout.setBackgroundColor(Color.rgb(40, 40, 80));
    TextView label = new TextView(activity);
    label.setText("Ad");
    label.setTextColor(Color.WHITE);
    label.setTextSize(32);
    layout.addView(label);
    Button close = new Button(activity);
    close.setText("Close");
    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    layout.addView(close);
    dialog.setContentView(layout);
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface d) {
        listener.onClosed();
      }
    });
    dialog.show();
    return true;
  }
}
