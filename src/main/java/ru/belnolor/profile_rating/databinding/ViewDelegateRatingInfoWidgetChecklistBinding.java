/*
 * Binds a layout whose root view is itself a RatingInfoWidgetChecklist, so getRoot and the
 * checklist field return the same object and no child lookup is needed.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.profile_rating.ui.common.view.RatingInfoWidgetChecklist;

public final class ViewDelegateRatingInfoWidgetChecklistBinding implements ViewBinding {
  @NonNull
  private final RatingInfoWidgetChecklist rootView;

  @NonNull
  public final RatingInfoWidgetChecklist checklist;

  private ViewDelegateRatingInfoWidgetChecklistBinding(@NonNull RatingInfoWidgetChecklist rootView,
      @NonNull RatingInfoWidgetChecklist checklist) {
    this.rootView = rootView;
    this.checklist = checklist;
  }

  @Override
  @NonNull
  public RatingInfoWidgetChecklist getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRatingInfoWidgetChecklistBinding bind(@NonNull View rootView) {
    // A cast of null would succeed in Java, so without this check the binding would be built with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type.
    RatingInfoWidgetChecklist checklist = (RatingInfoWidgetChecklist) rootView;

    return new ViewDelegateRatingInfoWidgetChecklistBinding((RatingInfoWidgetChecklist) rootView,
        checklist);
  }
}
