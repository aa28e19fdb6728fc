/*
 * Binds a ConstraintLayout-rooted group component to one RatingWidgetInfoGroupList child. bind
 * finds that child by ID and throws a NullPointerException carrying the ID's resource name when it
 * is absent. Otherwise it casts the root to ConstraintLayout and builds the binding.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.common.view.RatingWidgetInfoGroupList;

public final class ComponentWidgetRatingInfoGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Custom list view type; the binding only holds the reference found under the root.
   */
  @NonNull
  public final RatingWidgetInfoGroupList groupList;

  private ComponentWidgetRatingInfoGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingWidgetInfoGroupList groupList) {
    this.rootView = rootView;
    this.groupList = groupList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentWidgetRatingInfoGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.Y0;
      // The generic lookup is assigned straight to the custom type, so a different view class at
      // this ID throws ClassCastException here instead of reaching the null branch.
      RatingWidgetInfoGroupList groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      return new ComponentWidgetRatingInfoGroupBinding((ConstraintLayout) rootView, groupList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
