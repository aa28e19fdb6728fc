/*
 * Wraps a root that is itself a DeliActionView in a view binding. bind does no child lookups, and
 * actionView is the same object as the root.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.action.DeliActionView;

public final class ViewDelikitActionWhiteBinding implements ViewBinding {

  @NonNull
  public final DeliActionView actionView;

  @NonNull
  private final DeliActionView rootView;

  private ViewDelikitActionWhiteBinding(@NonNull DeliActionView rootView,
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
  public static ViewDelikitActionWhiteBinding bind(@NonNull View rootView) {
    // The annotation does not reject null at runtime, so this check throws a NullPointerException
    // naming the parameter instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root has a different view type.
    DeliActionView actionView = (DeliActionView) rootView;

    return new ViewDelikitActionWhiteBinding((DeliActionView) rootView, actionView);
  }
}
