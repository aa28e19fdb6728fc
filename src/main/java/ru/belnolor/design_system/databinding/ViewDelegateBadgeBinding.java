/*
 * Binds a ConstraintLayout root with one required ComponentBadge child. bind looks up the badge ID
 * under the given root; if it finds the badge, it casts the root and builds the binding. Otherwise
 * it throws a NullPointerException carrying the badge resource name.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.badge.ComponentBadge;

public final class ViewDelegateBadgeBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final ComponentBadge badge;

  private ViewDelegateBadgeBinding(ConstraintLayout rootLayout, ComponentBadge badge) {
    this.rootLayout = rootLayout;
    this.badge = badge;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ViewDelegateBadgeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.badge;
      ComponentBadge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The cast happens only after the badge is found, so a missing badge is reported even when
      // the root is of the wrong type.
      return new ViewDelegateBadgeBinding((ConstraintLayout) rootView, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
