/*
 * Wraps a layout whose root is itself an EmptyContentView, exposing it both as getRoot and as the
 * public content field, which refer to the same object. bind does no child lookups; it only checks
 * for null and casts.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.EmptyContentView;

public final class ViewEmptyContentDelegateBinding implements ViewBinding {
  @NonNull
  private final EmptyContentView rootView;

  /**
   * Делегат.
   */
  @NonNull
  public final EmptyContentView content;

  private ViewEmptyContentDelegateBinding(@NonNull EmptyContentView rootView,
      @NonNull EmptyContentView content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public EmptyContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyContentDelegateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is of another type.
    EmptyContentView content = (EmptyContentView) rootView;

    return new ViewEmptyContentDelegateBinding((EmptyContentView) rootView, content);
  }
}
