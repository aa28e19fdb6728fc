/*
 * Wraps a layout whose root is itself a Button, available through getRoot and the public button
 * field, which point to the same object. bind rejects null with a NullPointerException and casts
 * the root, so a root that is not a Button throws ClassCastException.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPassiveActionBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button button;

  private ViewPassiveActionBinding(@NonNull Button rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPassiveActionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Button button = (Button) rootView;

    return new ViewPassiveActionBinding((Button) rootView, button);
  }
}
