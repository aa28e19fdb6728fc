/*
 * Wraps a layout consisting of a single TextView: bind casts the given root and stores it both as
 * the root and as titleView, with no child search.
 */
package ru.belnolor.packages.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPackageSectionTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleView;

  private ViewPackageSectionTitleBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageSectionTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException here; a null root was already
    // rejected above with the message rootView.
    TextView titleView = (TextView) rootView;

    return new ViewPackageSectionTitleBinding((TextView) rootView, titleView);
  }
}
