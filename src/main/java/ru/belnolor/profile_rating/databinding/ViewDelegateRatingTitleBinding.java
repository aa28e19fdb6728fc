/*
 * Binds a title layout: a ConstraintLayout root holding one RatingTitle child. bind finds the
 * child by the title id and returns the binding, or throws a NullPointerException naming that id
 * if the child is not there.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.common.view.RatingTitle;

public final class ViewDelegateRatingTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingTitle title;

  private ViewDelegateRatingTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingTitle title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRatingTitleBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return, so the only way to the throw below is a failed
    // lookup.
    missingId: {
      id = R.id.title;
      RatingTitle title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewDelegateRatingTitleBinding((ConstraintLayout) rootView, title);
    }
    // The id is turned into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
