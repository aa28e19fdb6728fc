/*
 * Wraps a layout whose root is a ToolbarView, exposed both as the root and as toolbar.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class ViewToolbarDelegateBinding implements ViewBinding {
  private final ToolbarView rootView;

  public final ToolbarView toolbar;

  private ViewToolbarDelegateBinding(ToolbarView rootView, ToolbarView toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public ToolbarView getRoot() {
    return rootView;
  }

  /**
   * Checks the root for null, throwing NullPointerException with message rootView, then casts it;
   * a View of another class throws ClassCastException.
   */
  public static ViewToolbarDelegateBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ToolbarView toolbar = (ToolbarView) rootView;

    return new ViewToolbarDelegateBinding((ToolbarView) rootView, toolbar);
  }
}
