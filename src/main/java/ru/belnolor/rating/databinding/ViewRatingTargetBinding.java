/*
 * Binds a target block with a ConstraintLayout root that holds a RatingTargetProgressView and a
 * text view. bind finds the progress view and then the text, breaking out at the first id with no
 * matching child. It throws a NullPointerException naming that id's resource; otherwise it casts
 * the root and builds the binding.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;
import ru.belnolor.rating.ui.details.view.RatingTargetProgressView;

public final class ViewRatingTargetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingTargetProgressView progressView;

  /**
   * Filled from the child with id target_text.
   */
  @NonNull
  public final TextView text;

  private ViewRatingTargetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingTargetProgressView progressView, @NonNull TextView text) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingTargetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The progress view is checked before the text, so a layout missing both reports
      // progress_view.
      id = R.id.progress_view;
      RatingTargetProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.target_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another type throws ClassCastException here.
      return new ViewRatingTargetBinding((ConstraintLayout) rootView, progressView, text);
    }
    // id still holds progress_view or target_text, whichever failed its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
