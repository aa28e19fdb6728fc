/*
 * Wraps an inflated POI info screen whose root is a ConstraintLayout. It exposes the actions view,
 * the sheet, the toolbar and the root again as container. bind() finds the children by id in order
 * a, b, d, and the first missing one ends the search with an exception naming its resource. Only
 * when all are found does it build the holder.
 */
package ru.belnolor.poi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.actions_group.ListActionsView;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.poi.R;

public final class FragmentPoiInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListActionsView actionsView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SheetRecyclerView sheet;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentPoiInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListActionsView actionsView, @NonNull SheetRecyclerView sheet,
      @NonNull ConstraintLayout container, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    // Fields are assigned by name, so their order here differs harmlessly from the parameter
    // order.
    this.container = container;
    this.sheet = sheet;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.a;
      ListActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.b;
      SheetRecyclerView sheet = ViewBindings.findChildViewById(rootView, id);
      if (sheet == null) {
        break missingId;
      }

      // container is the root itself, not a child found by id, so it and rootView refer to the
      // same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.d;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, with sheet before container. Their types differ,
      // so a swap would fail to compile.
      return new FragmentPoiInfoBinding((ConstraintLayout) rootView, actionsView, sheet, container,
          toolbar);
    }
    // If both a and d are missing, only a is reported, because the search stops at the first
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
