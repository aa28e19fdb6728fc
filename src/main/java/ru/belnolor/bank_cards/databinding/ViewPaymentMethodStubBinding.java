/*
 * Binds a stub layout rooted in a ConstraintLayout that has four AppCompatImageView icons and a
 * ShineLoaderView. bind looks up the first through fourth icons and then the loader, in that
 * order. It throws at the first ID that is absent under the root and names that ID.
 */
package ru.belnolor.bank_cards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.bank_cards.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewPaymentMethodStubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconFirst;

  @NonNull
  public final AppCompatImageView iconFourth;

  @NonNull
  public final AppCompatImageView iconSecond;

  @NonNull
  public final AppCompatImageView iconThird;

  @NonNull
  public final ShineLoaderView loaderView;

  /**
   * All four icon parameters share one type and are taken first, second, third, fourth, while the
   * fields are declared first, fourth, second, third. Each assignment below must therefore match
   * by name, and swapping two arguments compiles and silently reorders the icons.
   */
  private ViewPaymentMethodStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconFirst, @NonNull AppCompatImageView iconSecond,
      @NonNull AppCompatImageView iconThird, @NonNull AppCompatImageView iconFourth,
      @NonNull ShineLoaderView loaderView) {
    this.rootView = rootView;
    this.iconFirst = iconFirst;
    this.iconFourth = iconFourth;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaymentMethodStubBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last attempted ID. If the third icon is missing, for example, the break leaves
    // id at that icon's ID and the fourth icon and loader are never looked up.
    missingId: {
      id = R.id.k;
      AppCompatImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.l;
      AppCompatImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.m;
      AppCompatImageView iconThird = ViewBindings.findChildViewById(rootView, id);
      if (iconThird == null) {
        break missingId;
      }

      id = R.id.n;
      AppCompatImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
      if (iconFourth == null) {
        break missingId;
      }

      id = R.id.o;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after every child lookup has passed.
      return new ViewPaymentMethodStubBinding((ConstraintLayout) rootView, iconFirst, iconSecond,
          iconThird, iconFourth, loaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
