/*
 * RecyclerView that drops its adapter when detached from the window. Views it already holds are
 * removed and recycled, so it shows nothing until an adapter is set again.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
  public DetachingRecyclerView(Context context) {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    swapAdapter(null, true);
  }
}
