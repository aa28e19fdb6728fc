/*
 * Binds a layout whose root is the only view, a TextView, exposed both through getRoot and as
 * textView.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDetailTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView textView;

  private ViewDetailTextBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailTextBinding bind(@NonNull View rootView) {
    // The explicit null check matters because casting null to TextView succeeds, which would
    // otherwise leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;
    return new ViewDetailTextBinding((TextView) rootView, textView);
  }
}
