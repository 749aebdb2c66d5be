/*
 * A plain ViewPager subclass, with one constructor for code and one taking attributes for layout
 * inflation, both passed straight on.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo viewer's pager. */
public class PhotoViewPager extends ViewPager {
  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
