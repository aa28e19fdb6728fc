/*
 * Wraps a TextView root, also exposed as text, with no children looked up.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ViewUiBlockCenteredTextLegacyBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView text;

  private ViewUiBlockCenteredTextLegacyBinding(TextView rootView, TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Null is rejected first with NullPointerException carrying the message rootView; after that the
   * cast throws ClassCastException unless the root is a TextView.
   */
  public static ViewUiBlockCenteredTextLegacyBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new ViewUiBlockCenteredTextLegacyBinding((TextView) rootView, text);
  }
}
