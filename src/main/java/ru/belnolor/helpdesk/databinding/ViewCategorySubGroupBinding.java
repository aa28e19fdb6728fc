/*
 * Wraps a layout whose root is a single TextView, exposing that same view both as getRoot and as
 * subGroupText. bind validates the argument and casts it, with no child lookups.
 */
package ru.belnolor.helpdesk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCategorySubGroupBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView subGroupText;

  private ViewCategorySubGroupBinding(@NonNull TextView rootView,
      @NonNull TextView subGroupText) {
    this.rootView = rootView;
    this.subGroupText = subGroupText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCategorySubGroupBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException with message rootView;
    // without it the cast would pass null through to the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView subGroupText = (TextView) rootView;

    return new ViewCategorySubGroupBinding((TextView) rootView, subGroupText);
  }
}
