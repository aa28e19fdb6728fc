/*
 * Binds a layout whose root is a FrameLayout to its PromoCard child. bind looks the child up by
 * resource id once, and the resulting object keeps both views so callers can reach them without
 * repeated lookups. Instances are built only through bind, which throws when the child cannot be
 * found.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.promo_card.PromoCard;

public final class ViewDelegatePromoCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PromoCard promoCard;

  private ViewDelegatePromoCardBinding(@NonNull FrameLayout rootView,
      @NonNull PromoCard promoCard) {
    this.rootView = rootView;
    this.promoCard = promoCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegatePromoCardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path below can still name the id that
    // failed.
    int id;
    missingId: {
      id = R.id.l1;
      PromoCard promoCard = ViewBindings.findChildViewById(rootView, id);
      if (promoCard == null) {
        break missingId;
      }

      return new ViewDelegatePromoCardBinding((FrameLayout) rootView, promoCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
