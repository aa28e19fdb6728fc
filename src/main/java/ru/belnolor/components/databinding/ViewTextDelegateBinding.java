/*
 * Wraps a single AppCompatTextView root, also exposed as text, so both fields point at one view.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ViewTextDelegateBinding implements ViewBinding {
  private final AppCompatTextView rootView;

  public final AppCompatTextView text;

  private ViewTextDelegateBinding(AppCompatTextView rootView, AppCompatTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public AppCompatTextView getRoot() {
    return rootView;
  }

  /**
   * No child lookup happens: the root is checked for null and then cast, so a root of another
   * class throws ClassCastException.
   */
  public static ViewTextDelegateBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatTextView text = (AppCompatTextView) rootView;

    return new ViewTextDelegateBinding((AppCompatTextView) rootView, text);
  }
}
