/*
 * Binds a ConstraintLayout root to a MotionLayout child and a FrameLayout child. bind looks up the
 * MotionLayout first, then the FrameLayout, and throws with the first missing resource name. Only
 * when both are present does it cast the root and build the binding.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;

public final class RatingHeaderMotionSwipeControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final FrameLayout frameLayout;

  private RatingHeaderMotionSwipeControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MotionLayout motionLayout, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.motionLayout = motionLayout;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingHeaderMotionSwipeControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.y;
      // MotionLayout is itself a ConstraintLayout subclass, yet here it is a child found under the
      // root, not the root.
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.v0;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another type fails with ClassCastException only
      // after both children were found.
      return new RatingHeaderMotionSwipeControllerBinding((ConstraintLayout) rootView,
          motionLayout, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
