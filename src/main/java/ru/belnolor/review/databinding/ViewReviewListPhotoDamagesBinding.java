/*
 * Wraps a layout whose root is a RecyclerView: bind casts the given view and stores that one
 * object as both rootView and recyclerView, with no child lookup.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link androidx.recyclerview.widget.RecyclerView} class.
 */
public final class ViewReviewListPhotoDamagesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewReviewListPhotoDamagesBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewListPhotoDamagesBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null at run time, so a null is rejected here with a
    // message naming the parameter. A view of any other class fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new ViewReviewListPhotoDamagesBinding((RecyclerView) rootView, recyclerView);
  }
}
