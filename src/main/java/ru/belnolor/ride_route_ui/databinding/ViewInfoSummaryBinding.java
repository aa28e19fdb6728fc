/*
 * Wraps an inflated layout whose root is a ConstraintLayout and holds two TextView children found
 * by id. The static bind method looks up each child in turn. It either builds the binding through
 * the private constructor or throws, so an instance only exists with every field set.
 */
package ru.belnolor.ride_route_ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.ride_route_ui.R;

public final class ViewInfoSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private ViewInfoSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoSummaryBinding bind(@NonNull View rootView) {
    int id;
    TextView titleText;
    // id always holds the id searched for most recently, so when a lookup returns null the break
    // leaves this block with id naming the view that was not found.
    missingId: {
      id = R.id.a;
      titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.b;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ViewInfoSummaryBinding((ConstraintLayout) rootView, titleText, valueText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
