/*
 * Wraps a ConstraintLayout root holding two AppCompatTextView children so callers reach them as
 * fields instead of looking them up each time. The static bind is the only way to build an
 * instance. It looks both children up by id in a fixed order and either returns a binding with
 * every field filled or throws, so no field is null afterwards.
 */
package ru.belnolor.constructor_booking.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.constructor_booking.R;

public final class ViewConstructorBookingFooterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ViewConstructorBookingFooterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConstructorBookingFooterItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.f;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.g;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ViewConstructorBookingFooterItemBinding((ConstraintLayout) rootView, firstText,
          secondText);
    }
    // id keeps the last value assigned before the break, so if both children are absent the
    // message names the first one tried, R.id.f.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
