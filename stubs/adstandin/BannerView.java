/*
 * Stand-in for an ad network's banner: no ad network is named by the app and none can be had
 * here. It is a plain view that shows where a banner would be.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
  public BannerView(Context context, String placement) {
    super(context);
    setText("Ad: " + placement);
    setGravity(Gravity.CENTER);
    setTextColor(Color.WHITE);
    setBackgroundColor(Color.rgb(90, 90, 160));
    setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
  }
}
