/*
 * Wraps a layout whose root is itself a CheckedTextView, so the root and nameView are the same
 * object and no child lookup happens.
 */
package ru.belnolor.packages.databinding;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPackageNameBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView nameView;

  private ViewPackageNameBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView nameView) {
    this.rootView = rootView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPackageNameBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException named rootView; a root that is not a
    // CheckedTextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckedTextView nameView = (CheckedTextView) rootView;

    return new ViewPackageNameBinding((CheckedTextView) rootView, nameView);
  }
}
