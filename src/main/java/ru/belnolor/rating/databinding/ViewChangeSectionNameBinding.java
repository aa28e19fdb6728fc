/*
 * Binds a layout whose root is itself the single TextView, so rootView and textView refer to the
 * same object.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewChangeSectionNameBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @SuppressWarnings("unused")
  @NonNull
  public final TextView textView;

  private ViewChangeSectionNameBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChangeSectionNameBinding bind(@NonNull View rootView) {
    // Casting null to TextView would succeed, so without this check a null root would be stored in
    // both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textView = (TextView) rootView;
    return new ViewChangeSectionNameBinding((TextView) rootView, textView);
  }
}
