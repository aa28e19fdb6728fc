/*
 * Wraps a view tree whose root is a ConstraintLayout and gives typed access to eight named
 * children below it. The static bind method is the only way to build an instance. It looks each
 * child up by id in a fixed order, stops at the first one that is absent, and otherwise passes all
 * of them to the private constructor. The fields are final, so later changes to the tree are not
 * reflected.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;

public final class RatingHeaderViewBaseLayerHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MotionLayout animationLayout;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ConstraintLayout headerContent;

  @NonNull
  public final AppCompatTextView tvRatingValue;

  @NonNull
  public final AppCompatTextView tvRatingLabel;

  @NonNull
  public final AppCompatTextView tvRatingSubtitle;

  @NonNull
  public final FrameLayout progressContainer;

  /**
   * Private, so every instance comes from bind; it stores the references as given and adds no
   * checks, because bind has already rejected nulls.
   */
  private RatingHeaderViewBaseLayerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MotionLayout animationLayout, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatTextView tvTitle, @NonNull ConstraintLayout headerContent,
      @NonNull AppCompatTextView tvRatingValue, @NonNull AppCompatTextView tvRatingLabel,
      @NonNull AppCompatTextView tvRatingSubtitle,
      @NonNull FrameLayout progressContainer) {
    this.rootView = rootView;
    this.animationLayout = animationLayout;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.headerContent = headerContent;
    this.tvRatingValue = tvRatingValue;
    this.tvRatingLabel = tvRatingLabel;
    this.tvRatingSubtitle = tvRatingSubtitle;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingHeaderViewBaseLayerHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The id variable keeps the lookup in progress, and any break out of this labelled block skips
    // the return and reaches the throw, so the first absent view in this order is the one
    // reported.
    missingId: {
      id = R.id.z;
      // The lookup is generic, so a child with this id that is not a MotionLayout throws
      // ClassCastException on assignment instead of being treated as missing.
      MotionLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLayout == null) {
        break missingId;
      }

      id = R.id.H;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.I;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.a0;
      ConstraintLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.b0;
      AppCompatTextView tvRatingValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingValue == null) {
        break missingId;
      }

      id = R.id.c0;
      AppCompatTextView tvRatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingLabel == null) {
        break missingId;
      }

      id = R.id.d0;
      AppCompatTextView tvRatingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingSubtitle == null) {
        break missingId;
      }

      id = R.id.s0;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed; a root that is not a ConstraintLayout
      // throws here.
      return new RatingHeaderViewBaseLayerHeaderBinding((ConstraintLayout) rootView, animationLayout,
          ivIcon, tvTitle, headerContent, tvRatingValue, tvRatingLabel, tvRatingSubtitle,
          progressContainer);
    }
    // getResourceName expands the failed id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
