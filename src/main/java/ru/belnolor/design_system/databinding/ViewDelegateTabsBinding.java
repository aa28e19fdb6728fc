/*
 * Wraps a ConstraintLayout root and its Tabs child, resolved by bind from R.id.Q1, and exposes
 * both through final fields. Only bind creates instances.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.tabs.Tabs;

public final class ViewDelegateTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Tabs tabs;

  private ViewDelegateTabsBinding(@NonNull ConstraintLayout rootView, @NonNull Tabs tabs) {
    this.rootView = rootView;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewPageHeaderTabsExtraBinding looks up the same id, so both layouts expect their Tabs
      // under R.id.Q1.
      id = R.id.Q1;
      Tabs tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Casting to ConstraintLayout means bind must receive the layout's root; a different root
      // class throws ClassCastException.
      return new ViewDelegateTabsBinding((ConstraintLayout) rootView, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
