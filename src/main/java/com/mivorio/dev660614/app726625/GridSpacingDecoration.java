/*
 * Gives every grid item the same inset on all four sides, so two neighbours together sit one full
 * spacing apart while the outer edge gets half.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces grid items: the spacing (dp) is split around each item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int halfSpacing;

  public GridSpacingDecoration(Context context, float spacing) {
    // Converted from dp to px once; the cast truncates, so a 3dp spacing at mdpi gives 1.5 and
    // then 1 px.
    halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing / 2,
        context.getResources().getDisplayMetrics());
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
  }
}
