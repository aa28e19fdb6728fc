/*
 * Binds a widget-info layout: a ConstraintLayout root with one RatingWidgetInfo child. bind looks
 * up the child by the widgetInfo id and returns the binding, or throws a NullPointerException
 * whose message names that id.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.common.view.RatingWidgetInfo;

public final class ViewDelegateWidgetRatingInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingWidgetInfo info;

  private ViewDelegateWidgetRatingInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingWidgetInfo info) {
    this.rootView = rootView;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateWidgetRatingInfoBinding bind(@NonNull View rootView) {
    int id;
    // There is one lookup here, so a break means only the widgetInfo child is absent.
    missingId: {
      id = R.id.widgetInfo;
      RatingWidgetInfo info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ViewDelegateWidgetRatingInfoBinding((ConstraintLayout) rootView, info);
    }
    // getResourceName expands the int id into its package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
