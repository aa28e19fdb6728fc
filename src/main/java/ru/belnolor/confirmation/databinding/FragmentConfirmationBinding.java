/*
 * Wraps a view tree whose root must be a ConstraintLayout. bind looks up the required children
 * once and holds them in public final fields, so callers don't repeat findViewById calls. It
 * either returns a fully populated binding or throws an exception that names the first view it
 * could not find.
 */
package ru.belnolor.confirmation.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.confirmation.R;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class FragmentConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SheetRecyclerView sheetRecyclerView;

  @NonNull
  public final ShineLoaderView loaderView;

  /**
   * This is not a child lookup: bind fills it with the root view itself, so it and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ToolbarView toolbarView;

  private FragmentConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull SheetRecyclerView sheetRecyclerView, @NonNull ShineLoaderView loaderView,
      @NonNull ConstraintLayout contentLayout, @NonNull ToolbarView toolbarView) {
    this.rootView = rootView;
    this.sheetRecyclerView = sheetRecyclerView;
    this.loaderView = loaderView;
    this.contentLayout = contentLayout;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup. When a lookup returns null and breaks out of this
    // block, id still holds the failing id for the error message, and later ids are not searched.
    missingId: {
      id = R.id.a;
      SheetRecyclerView sheetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sheetRecyclerView == null) {
        break missingId;
      }

      id = R.id.b;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The cast runs before the toolbar lookup. A root that is not a ConstraintLayout therefore
      // fails here with ClassCastException instead of the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.d;
      ToolbarView toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }

      return new FragmentConfirmationBinding((ConstraintLayout) rootView, sheetRecyclerView, loaderView, contentLayout, toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
