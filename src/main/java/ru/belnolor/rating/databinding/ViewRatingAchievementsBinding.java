/*
 * Wraps a layout whose root view is itself the RecyclerView, so list and the root are the same
 * object and no child lookup is needed.
 */
package ru.belnolor.rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ViewRatingAchievementsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private ViewRatingAchievementsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingAchievementsBinding bind(@NonNull View rootView) {
    // A null root is rejected up front with the parameter name as the message, instead of failing
    // later at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView list = (RecyclerView) rootView;

    return new ViewRatingAchievementsBinding((RecyclerView) rootView, list);
  }
}
