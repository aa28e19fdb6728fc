/*
 * Binds a ConstraintLayout root to twelve typed child references: a MotionLayout, a Guideline, six
 * text views and four FrameLayouts. The static bind method looks each child up by id in field
 * order. It hands them to the private constructor when all are found, and otherwise throws naming
 * the first id it could not resolve. The fields are final and public, so callers read the views
 * directly and the set cannot change after binding.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;

public final class RatingHeaderViewLevelInfoBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout handed to bind; getRoot returns it, and it is distinct from
   * rootView2.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MotionLayout animationLayout;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * A Guideline is a ConstraintLayout helper view, yet it is looked up like the others, and bind
   * fails if it is absent.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView levelTextView;

  @NonNull
  public final AppCompatTextView nextLevelTextView;

  @NonNull
  public final AppCompatTextView pointsTextView;

  @NonNull
  public final AppCompatTextView progressNextLevelTextView;

  @NonNull
  public final AppCompatTextView progressValueTextView;

  @NonNull
  public final AppCompatTextView progressZeroTextView;

  /**
   * A FrameLayout found by id under rootView, not the root itself; the similar name does not make
   * them the same view.
   */
  @NonNull
  public final FrameLayout rootView2;

  @NonNull
  public final FrameLayout transparentContainer;

  @NonNull
  public final FrameLayout transparentForeignContainer;

  /**
   * Only bind calls this. With six AppCompatTextView parameters in a row, the compiler cannot
   * catch text views passed in the wrong order.
   */
  private RatingHeaderViewLevelInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MotionLayout animationLayout, @NonNull FrameLayout frameContainer,
      @NonNull Guideline guideline, @NonNull AppCompatTextView levelTextView,
      @NonNull AppCompatTextView nextLevelTextView, @NonNull AppCompatTextView pointsTextView,
      @NonNull AppCompatTextView progressNextLevelTextView,
      @NonNull AppCompatTextView progressValueTextView,
      @NonNull AppCompatTextView progressZeroTextView, @NonNull FrameLayout rootView2,
      @NonNull FrameLayout transparentContainer,
      @NonNull FrameLayout transparentForeignContainer) {
    this.rootView = rootView;
    this.animationLayout = animationLayout;
    this.frameContainer = frameContainer;
    this.guideline = guideline;
    this.levelTextView = levelTextView;
    this.nextLevelTextView = nextLevelTextView;
    this.pointsTextView = pointsTextView;
    this.progressNextLevelTextView = progressNextLevelTextView;
    this.progressValueTextView = progressValueTextView;
    this.progressZeroTextView = progressZeroTextView;
    this.rootView2 = rootView2;
    this.transparentContainer = transparentContainer;
    this.transparentForeignContainer = transparentForeignContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingHeaderViewLevelInfoBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block bypasses the return and lands on the throw, with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.z;
      MotionLayout animationLayout = ViewBindings.findChildViewById(rootView, id);
      if (animationLayout == null) {
        break missingId;
      }

      id = R.id.h0;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.j0;
      // The lookup is generic, so a view under this id that is not a Guideline throws
      // ClassCastException on assignment rather than being treated as missing.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.k0;
      AppCompatTextView levelTextView = ViewBindings.findChildViewById(rootView, id);
      if (levelTextView == null) {
        break missingId;
      }

      id = R.id.l0;
      AppCompatTextView nextLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (nextLevelTextView == null) {
        break missingId;
      }

      id = R.id.m0;
      AppCompatTextView pointsTextView = ViewBindings.findChildViewById(rootView, id);
      if (pointsTextView == null) {
        break missingId;
      }

      id = R.id.n0;
      AppCompatTextView progressNextLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressNextLevelTextView == null) {
        break missingId;
      }

      id = R.id.o0;
      AppCompatTextView progressValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressValueTextView == null) {
        break missingId;
      }

      id = R.id.p0;
      AppCompatTextView progressZeroTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressZeroTextView == null) {
        break missingId;
      }

      id = R.id.r0;
      FrameLayout rootView2 = ViewBindings.findChildViewById(rootView, id);
      if (rootView2 == null) {
        break missingId;
      }

      // Uses the same id constant that two other bindings here resolve under their own roots. Each
      // lookup is confined to the rootView given, so the match comes from this tree only.
      id = R.id.s0;
      FrameLayout transparentContainer = ViewBindings.findChildViewById(rootView, id);
      if (transparentContainer == null) {
        break missingId;
      }

      id = R.id.V0;
      FrameLayout transparentForeignContainer = ViewBindings.findChildViewById(rootView, id);
      if (transparentForeignContainer == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all twelve children have been found.
      return new RatingHeaderViewLevelInfoBinding((ConstraintLayout) rootView, animationLayout,
          frameContainer, guideline, levelTextView, nextLevelTextView, pointsTextView,
          progressNextLevelTextView, progressValueTextView, progressZeroTextView, rootView2,
          transparentContainer, transparentForeignContainer);
    }
    // getResourceName expands the failed id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
