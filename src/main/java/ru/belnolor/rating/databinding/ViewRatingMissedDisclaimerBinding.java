/*
 * Binds a layout whose root is itself the disclaimer TextView, so the root and the text field are
 * one object. bind does no child lookups and fails only on null input or a root that is not a
 * TextView.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewRatingMissedDisclaimerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ViewRatingMissedDisclaimerBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingMissedDisclaimerBinding bind(@NonNull View rootView) {
    // This explicit null check is the only error raised apart from the cast below, since there are
    // no ids to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view, so one view fills both constructor arguments.
    TextView text = (TextView) rootView;

    return new ViewRatingMissedDisclaimerBinding((TextView) rootView, text);
  }
}
