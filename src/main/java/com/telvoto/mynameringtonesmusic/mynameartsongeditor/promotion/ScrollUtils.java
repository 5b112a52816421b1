/*
 * Reports whether a RecyclerView still has content below its visible area. The view must be a
 * RecyclerView with an adapter set; any other layout manager throws.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ScrollUtils {
  public static boolean canScrollDown(View view) {
    final RecyclerView rv = (RecyclerView) view;
    final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
    final int itemCount = rv.getAdapter().getItemCount();
    final int lastVisiblePosition;
    if (layoutManager instanceof LinearLayoutManager) {
      lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else if (layoutManager instanceof GridLayoutManager) {
      lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
    } else {
      throw new MaterialDialog.LayoutManagerException("Material Dialogs currently only supports LinearLayoutManager and GridLayoutManager. Please report any new layout managers.");
    }
    // An empty or not yet laid-out list counts as not scrollable.
    if (lastVisiblePosition == -1) {
      // -1 means no item is visible
      return false;
    }
    // Not on the last item, or the last item isn't fully visible
    return lastVisiblePosition != itemCount - 1
      || rv.getChildAt(rv.getChildCount() - 1).getBottom() > rv.getHeight() - rv.getPaddingBottom();
  }
}
