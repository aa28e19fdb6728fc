/*
 * Wraps an inflated layout whose root is a ConstraintLayout and gives typed access to its one
 * OfferBadge child. bind() finds the child by id and either builds the holder or throws, naming
 * the missing id.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.badge_offer.OfferBadge;

public final class ViewDelegateOfferBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OfferBadge badge;

  private ViewDelegateOfferBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull OfferBadge badge) {
    this.rootView = rootView;
    this.badge = badge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateOfferBadgeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return to the shared error path below,
    // where id still holds the id that failed.
    missingId: {
      id = R.id.X0;
      OfferBadge badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new ViewDelegateOfferBadgeBinding((ConstraintLayout) rootView, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
