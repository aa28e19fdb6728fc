/*
 * Holds a single-TextView layout, exposing the same TextView as both getRoot and titleView after
 * bind casts the passed view.
 */
package ru.belnolor.packages.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPackageTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleView;

  private ViewPackageTitleBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageTitleBinding bind(@NonNull View rootView) {
    // Checked before the cast because casting null succeeds silently and would produce a binding
    // holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView titleView = (TextView) rootView;

    return new ViewPackageTitleBinding((TextView) rootView, titleView);
  }
}
