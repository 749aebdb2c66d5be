/*
 * Keeps a grid's column count matched to the width of the RecyclerView it is attached to. On
 * attach it keeps a weak reference to the view and computes a span count, starting from the count
 * given to the constructor. If the view has no width yet, a one-shot global layout listener
 * recomputes the count after the first layout. With adaptive columns enabled, the count is chosen
 * by searching for the column width closest to the reference width split into the minimum number
 * of columns.
 */
package com.mivorio.dev660614.app726625;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
  protected int spanCount;
  private final int minSpanCount;
  /**
   * Weak so the manager does not hold the view alive; it is reset to empty on detach, which makes
   * computeSpanCount fall back to the minimum.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    minSpanCount = spanCount;
  }

  protected final int computeSpanCount(int minSpans) {
    RecyclerView recyclerView = recyclerViewRef.get();
    if (recyclerView == null) return minSpans;

    if (recyclerView.getWidth() == 0) {
      // View hasn't been laid out yet - listen for when it does so we can calculate correct span count
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(recyclerView));
      return minSpans;
    }

    Context context = recyclerView.getContext();
    if (ScreenUtils.isAdaptiveColumnsEnabled(context)) {
      int width = recyclerView.getWidth();
      // Example: reference width 1080 and minSpans 2 give a target of 540; with width 1600, 2
      // spans give diff 260, 3 give 7, and 4 give 140, which is worse than 7, so the loop stops
      // and returns 3.
      int targetColumnWidth = ScreenUtils.getReferenceWidth(context) / minSpans;
      int smallestDiff = Integer.MAX_VALUE;
      int bestSpanCount = minSpans;
      int prevDiff = Integer.MAX_VALUE;
      // Tries at most nine counts, from minSpans to minSpans + 8, and stops early once the
      // difference starts growing again.
      for (int i = 0; i < 9; i++) {
        int spanCount = minSpans + i;
        int actualColumnWidth = width / spanCount;
        int diff = Math.abs(actualColumnWidth - targetColumnWidth);
        if (diff < smallestDiff) {
          smallestDiff = diff;
          bestSpanCount = spanCount;
        } else if (diff > prevDiff) {
          // Starting to get worse - stop search
          break;
        }
        prevDiff = diff;
      }
      return bestSpanCount;
    }

    return minSpans;
  }

  @Override
  public void onAttachedToWindow(RecyclerView recyclerView) {
    super.onAttachedToWindow(recyclerView);
    recyclerViewRef = new WeakReference<>(recyclerView);
    // Starts from the constructor's count, not the last result, so re-attaching keeps the count.
    setSpanCount(computeSpanCount(minSpanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
    super.onDetachedFromWindow(view, recycler);
    recyclerViewRef = new WeakReference<>(null);
  }

  @Override
  public void setSpanCount(int spanCount) {
    super.setSpanCount(spanCount);
    // Mirrors the last count applied, including counts set by the layout listener.
    this.spanCount = spanCount;
  }

  protected final class ColumnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private RecyclerView recyclerView;

    public ColumnLayoutListener(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
      // The listener removes itself first so it recomputes only once; releases before Jelly Bean
      // only have the older removal method.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }

      // Applies the result to whatever layout manager the view holds at that moment.
      GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
      gridLayoutManager.setSpanCount(computeSpanCount(minSpanCount));
    }
  }
}
