/*
 * Binds an inflated ConstraintLayout to one ImageView and two TextView children that must all be
 * present. bind resolves them in the order icon, firstText, secondText and builds the binding only
 * after all three are found. A missing child raises a NullPointerException naming its resource,
 * and a child whose type differs from the declared one fails with ClassCastException on
 * assignment.
 */
package ru.belnolor.rating.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.ui.R;

public final class ViewDiscountInfoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ViewDiscountInfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.icon = icon;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiscountInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return, so reaching the code after it always means one
    // lookup returned null.
    missingId: {
      id = R.id.a;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.b;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.c;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ViewDiscountInfoItemBinding((ConstraintLayout) rootView, icon, firstText,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
