/*
 * Binds a layout that is just a RecyclerView: bind does no id lookups, only a cast, so rootView
 * and recyclerView always refer to the same object.
 */
package ru.belnolor.review.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for {@link androidx.recyclerview.widget.RecyclerView} class.
 */
public final class ViewReviewMultipleDamagesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewReviewMultipleDamagesBinding(@NonNull RecyclerView rootView,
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
  public static ViewReviewMultipleDamagesBinding bind(@NonNull View rootView) {
    // An explicit check is needed because @NonNull is not enforced at run time, and the exception
    // message is the parameter name. A root that is not a RecyclerView instead throws
    // ClassCastException at the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new ViewReviewMultipleDamagesBinding((RecyclerView) rootView, recyclerView);
  }
}
