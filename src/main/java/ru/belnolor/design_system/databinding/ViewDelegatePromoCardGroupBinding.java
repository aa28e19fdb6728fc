/*
 * Wraps a FrameLayout root and the PromoCardGroup inside it, found once by id in bind and then
 * held in final fields. bind is the only way to build an instance; the private constructor takes
 * both views already resolved.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.promo_card_group.PromoCardGroup;

public final class ViewDelegatePromoCardGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PromoCardGroup promoCardGroup;

  private ViewDelegatePromoCardGroupBinding(@NonNull FrameLayout rootView,
      @NonNull PromoCardGroup promoCardGroup) {
    this.rootView = rootView;
    this.promoCardGroup = promoCardGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegatePromoCardGroupBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the exception below with break,
    // while a successful lookup returns from inside it.
    missingId: {
      id = R.id.m1;
      PromoCardGroup promoCardGroup = ViewBindings.findChildViewById(rootView, id);
      if (promoCardGroup == null) {
        break missingId;
      }

      return new ViewDelegatePromoCardGroupBinding((FrameLayout) rootView, promoCardGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
