/*
 * Wraps a FrameLayout root that doubles as the frame field, so both references name one view.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ViewUiBlockFrameBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout frame;

  private ViewUiBlockFrameBinding(FrameLayout rootView, FrameLayout frame) {
    this.rootView = rootView;
    this.frame = frame;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Rejects a null root with NullPointerException named rootView, then casts; a root that is not a
   * FrameLayout throws ClassCastException.
   */
  public static ViewUiBlockFrameBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout frame = (FrameLayout) rootView;

    return new ViewUiBlockFrameBinding((FrameLayout) rootView, frame);
  }
}
