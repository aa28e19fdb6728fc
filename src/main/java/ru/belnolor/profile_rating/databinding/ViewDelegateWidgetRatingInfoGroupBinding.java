/*
 * Binds a widget-info group layout: a ConstraintLayout root holding one RatingWidgetInfoGroup
 * child. bind finds that child by the widgetInfoGroup id and returns the binding, or throws a
 * NullPointerException that names the id when it is absent.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.common.view.RatingWidgetInfoGroup;

public final class ViewDelegateWidgetRatingInfoGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingWidgetInfoGroup group;

  private ViewDelegateWidgetRatingInfoGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingWidgetInfoGroup group) {
    this.rootView = rootView;
    this.group = group;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateWidgetRatingInfoGroupBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, breaking out of this block always means the group view was not found
    // under the root.
    missingId: {
      id = R.id.widgetInfoGroup;
      RatingWidgetInfoGroup group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other type.
      return new ViewDelegateWidgetRatingInfoGroupBinding((ConstraintLayout) rootView, group);
    }
    // The message carries the full resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
