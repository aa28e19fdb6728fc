/*
 * Wraps a layout whose root is itself a TextView, so rootView and nameText hold the same view.
 * bind only checks for null and casts, performing no child lookups.
 */
package ru.belnolor.helpdesk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewCategoryNameBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView nameText;

  private ViewCategoryNameBinding(@NonNull TextView rootView, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * A root that is not a TextView fails with ClassCastException from the cast, not with the
   * NullPointerException used for a null argument.
   */
  @NonNull
  public static ViewCategoryNameBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView nameText = (TextView) rootView;

    return new ViewCategoryNameBinding((TextView) rootView, nameText);
  }
}
