/*
 * Wraps a root that is itself a DeliActionView in a view binding. bind performs no child lookups,
 * and both fields refer to that one root.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.action.DeliActionView;

public final class ViewDelikitActionMintBinding implements ViewBinding {

  @NonNull
  public final DeliActionView actionView;

  @NonNull
  private final DeliActionView rootView;

  private ViewDelikitActionMintBinding(@NonNull DeliActionView rootView,
      @NonNull DeliActionView actionView) {
    this.rootView = rootView;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public DeliActionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelikitActionMintBinding bind(@NonNull View rootView) {
    // Because @NonNull is not checked at runtime, a null root is rejected here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root has any other view type.
    DeliActionView actionView = (DeliActionView) rootView;

    return new ViewDelikitActionMintBinding((DeliActionView) rootView, actionView);
  }
}
