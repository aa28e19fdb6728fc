/*
 * Wraps a RecyclerView root that is also exposed as recycler, so both fields hold one view.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ViewUiBlockRecyclerBinding implements ViewBinding {
  private final RecyclerView rootView;

  public final RecyclerView recycler;

  private ViewUiBlockRecyclerBinding(RecyclerView rootView, RecyclerView recycler) {
    this.rootView = rootView;
    this.recycler = recycler;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  /**
   * After the null check, which throws NullPointerException with message rootView, the cast throws
   * ClassCastException for any root that is not a RecyclerView.
   */
  public static ViewUiBlockRecyclerBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recycler = (RecyclerView) rootView;

    return new ViewUiBlockRecyclerBinding((RecyclerView) rootView, recycler);
  }
}
