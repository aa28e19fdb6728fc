/*
 * Binds a value row with a LinearLayout root that holds a RatingValueView and a text view. bind
 * looks up value_view and then value_text, and the first one missing ends the search with a
 * NullPointerException naming that resource. When both are found, the root is cast and the two
 * views are passed to the private constructor.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;
import ru.belnolor.rating.ui.details.view.RatingValueView;

public final class ViewRatingValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the child with id value_text.
   */
  @NonNull
  public final TextView text;

  @NonNull
  public final RatingValueView valueView;

  private ViewRatingValueBinding(@NonNull LinearLayout rootView,
      @NonNull RatingValueView valueView, @NonNull TextView text) {
    this.rootView = rootView;
    this.valueView = valueView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingValueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The value view comes first in the lookup, so it is the one reported when both children are
      // absent.
      id = R.id.value_view;
      RatingValueView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root that is not a LinearLayout fails with
      // ClassCastException here.
      return new ViewRatingValueBinding((LinearLayout) rootView, valueView, text);
    }
    // Reached only through a break, with id holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
