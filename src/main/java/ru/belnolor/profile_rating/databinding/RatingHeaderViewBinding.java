/*
 * Gives typed, final references to the twenty-seven named descendants of a ConstraintLayout root.
 * These range from library widgets, such as a Lottie animation view and a CoordinatorLayout, to
 * the module's own layer views and a MotionSwipeController. The only entry point is the static
 * bind method. It resolves the children one at a time in a fixed order and builds the object
 * through the private constructor only when every one is present. If any is absent, bind throws
 * instead of returning a partly filled binding, so holders of an instance can use every field
 * without null checks.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.chip_32.Chip32;
import ru.belnolor.design_system.components.dots_indicator.ShiftDotIndicator;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.rating_details.rating_header.layers.RatingBaseHeaderLayerView;
import ru.belnolor.profile_rating.ui.rating_details.rating_header.layers.RatingLevelInfoLayerView;
import ru.belnolor.profile_rating.ui.rating_details.rating_header.layers.RatingPendingLayerView;
import ru.belnolor.profile_rating.ui.rating_details.rating_header.motion_scene.controller.MotionSwipeController;

public final class RatingHeaderViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private and separate from the public root field, which refers to a
   * different view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the module's MotionSwipeController, so bind succeeds only if the view with this id is
   * that class or a subclass of it.
   */
  @NonNull
  public final MotionSwipeController collapsingController;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Declared as a plain View, so a view of any type with this id is accepted and no cast can fail
   * for it.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final AppCompatImageView bottomIcon;

  @NonNull
  public final AppCompatTextView bottomText;

  @NonNull
  public final ShiftDotIndicator dotsIndicator;

  /**
   * Shares the RatingLevelInfoLayerView type with ratingsContent, but the two are separate views
   * found under different ids, so changing one does not touch the other.
   */
  @NonNull
  public final RatingLevelInfoLayerView expandedLayer;

  @NonNull
  public final RatingBaseHeaderLayerView headerContent;

  /**
   * headerChip and headerSecondChip are both Chip32 and differ only in the id used to find them.
   */
  @NonNull
  public final Chip32 headerChip;

  @NonNull
  public final Chip32 headerSecondChip;

  @NonNull
  public final FrameLayout iconContainer;

  /**
   * Same field name as in the base-layer header binding, but it is looked up here under a
   * different id constant, so the two fields do not refer to the same view.
   */
  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final AppCompatTextView ratingDescription;

  @NonNull
  public final AppCompatTextView ratingTitle;

  @NonNull
  public final RatingLevelInfoLayerView ratingsContent;

  @NonNull
  public final RatingPendingLayerView ratingsCounters;

  @NonNull
  public final ShineLoaderView ratingsInfoEmptyLoader;

  @NonNull
  public final PageHeader rideHistoryEmptyTitle;

  /**
   * This is not the binding root: it is a CoordinatorLayout found below rootView, while getRoot
   * returns the outer ConstraintLayout.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final FrameLayout rootContainerSecond;

  @NonNull
  public final ConstraintLayout rootExpandableLayout;

  /**
   * The four slider icons are independent fields rather than an array, so code that handles all of
   * them must name each one.
   */
  @NonNull
  public final AppCompatImageView sliderIcon1;

  @NonNull
  public final AppCompatImageView sliderIcon2;

  @NonNull
  public final AppCompatImageView sliderIcon3;

  @NonNull
  public final AppCompatImageView sliderIcon4;

  @NonNull
  public final ConstraintLayout sliderItem;

  /**
   * Private and called only from bind. It assigns each argument to the field of the same name
   * without checks, so the argument order must match exactly. Several arguments share a type, so a
   * swap would still compile.
   */
  private RatingHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MotionSwipeController collapsingController,
      @NonNull LottieAnimationView animationView, @NonNull View bottomDivider,
      @NonNull AppCompatImageView bottomIcon, @NonNull AppCompatTextView bottomText,
      @NonNull ShiftDotIndicator dotsIndicator, @NonNull RatingLevelInfoLayerView expandedLayer,
      @NonNull RatingBaseHeaderLayerView headerContent, @NonNull Chip32 headerChip,
      @NonNull Chip32 headerSecondChip, @NonNull FrameLayout iconContainer,
      @NonNull FrameLayout progressContainer, @NonNull AppCompatTextView ratingDescription,
      @NonNull AppCompatTextView ratingTitle,
      @NonNull RatingLevelInfoLayerView ratingsContent,
      @NonNull RatingPendingLayerView ratingsCounters,
      @NonNull ShineLoaderView ratingsInfoEmptyLoader, @NonNull PageHeader rideHistoryEmptyTitle,
      @NonNull CoordinatorLayout root, @NonNull FrameLayout rootContainer,
      @NonNull FrameLayout rootContainerSecond,
      @NonNull ConstraintLayout rootExpandableLayout, @NonNull AppCompatImageView sliderIcon1,
      @NonNull AppCompatImageView sliderIcon2, @NonNull AppCompatImageView sliderIcon3,
      @NonNull AppCompatImageView sliderIcon4, @NonNull ConstraintLayout sliderItem) {
    this.rootView = rootView;
    this.collapsingController = collapsingController;
    this.animationView = animationView;
    this.bottomDivider = bottomDivider;
    this.bottomIcon = bottomIcon;
    this.bottomText = bottomText;
    this.dotsIndicator = dotsIndicator;
    this.expandedLayer = expandedLayer;
    this.headerContent = headerContent;
    this.headerChip = headerChip;
    this.headerSecondChip = headerSecondChip;
    this.iconContainer = iconContainer;
    this.progressContainer = progressContainer;
    this.ratingDescription = ratingDescription;
    this.ratingTitle = ratingTitle;
    this.ratingsContent = ratingsContent;
    this.ratingsCounters = ratingsCounters;
    this.ratingsInfoEmptyLoader = ratingsInfoEmptyLoader;
    this.rideHistoryEmptyTitle = rideHistoryEmptyTitle;
    this.root = root;
    this.rootContainer = rootContainer;
    this.rootContainerSecond = rootContainerSecond;
    this.rootExpandableLayout = rootExpandableLayout;
    this.sliderIcon1 = sliderIcon1;
    this.sliderIcon2 = sliderIcon2;
    this.sliderIcon3 = sliderIcon3;
    this.sliderIcon4 = sliderIcon4;
    this.sliderItem = sliderItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingHeaderViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found.
    int id;
    // Leaving this labelled block by break skips the constructor call, so no binding is made
    // unless all twenty-seven lookups succeed.
    missingId: {
      id = R.id.E;
      // findChildViewById searches the descendants of rootView rather than rootView itself. Its
      // generic result is cast on assignment, so a match of the wrong class throws
      // ClassCastException here instead of reaching the null check.
      MotionSwipeController collapsingController = ViewBindings.findChildViewById(rootView, id);
      if (collapsingController == null) {
        break missingId;
      }

      id = R.id.F;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.G;
      // The target type is View, so this assignment involves no narrowing cast.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.O;
      AppCompatImageView bottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomIcon == null) {
        break missingId;
      }

      id = R.id.P;
      AppCompatTextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.U;
      ShiftDotIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.V;
      RatingLevelInfoLayerView expandedLayer = ViewBindings.findChildViewById(rootView, id);
      if (expandedLayer == null) {
        break missingId;
      }

      id = R.id.W;
      RatingBaseHeaderLayerView headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.X;
      // Lookups run in field order, so if both chips were missing, the message would name this id
      // and not the one for headerSecondChip.
      Chip32 headerChip = ViewBindings.findChildViewById(rootView, id);
      if (headerChip == null) {
        break missingId;
      }

      id = R.id.Y;
      Chip32 headerSecondChip = ViewBindings.findChildViewById(rootView, id);
      if (headerSecondChip == null) {
        break missingId;
      }

      id = R.id.Z;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.e0;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.f0;
      AppCompatTextView ratingDescription = ViewBindings.findChildViewById(rootView, id);
      if (ratingDescription == null) {
        break missingId;
      }

      id = R.id.g0;
      AppCompatTextView ratingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.i0;
      RatingLevelInfoLayerView ratingsContent = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContent == null) {
        break missingId;
      }

      id = R.id.q0;
      RatingPendingLayerView ratingsCounters = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCounters == null) {
        break missingId;
      }

      id = R.id.t0;
      ShineLoaderView ratingsInfoEmptyLoader = ViewBindings.findChildViewById(rootView, id);
      if (ratingsInfoEmptyLoader == null) {
        break missingId;
      }

      id = R.id.w0;
      PageHeader rideHistoryEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (rideHistoryEmptyTitle == null) {
        break missingId;
      }

      id = R.id.x0;
      CoordinatorLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.y0;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.L0;
      FrameLayout rootContainerSecond = ViewBindings.findChildViewById(rootView, id);
      if (rootContainerSecond == null) {
        break missingId;
      }

      id = R.id.N0;
      ConstraintLayout rootExpandableLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootExpandableLayout == null) {
        break missingId;
      }

      id = R.id.P0;
      AppCompatImageView sliderIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon1 == null) {
        break missingId;
      }

      id = R.id.Q0;
      AppCompatImageView sliderIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon2 == null) {
        break missingId;
      }

      id = R.id.R0;
      AppCompatImageView sliderIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon3 == null) {
        break missingId;
      }

      id = R.id.S0;
      AppCompatImageView sliderIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (sliderIcon4 == null) {
        break missingId;
      }

      id = R.id.T0;
      ConstraintLayout sliderItem = ViewBindings.findChildViewById(rootView, id);
      if (sliderItem == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast of rootView to ConstraintLayout
      // comes last, so a wrong root type surfaces only after all children were found.
      return new RatingHeaderViewBinding((ConstraintLayout) rootView, collapsingController,
          animationView, bottomDivider, bottomIcon, bottomText, dotsIndicator, expandedLayer,
          headerContent, headerChip, headerSecondChip, iconContainer, progressContainer,
          ratingDescription, ratingTitle, ratingsContent, ratingsCounters, ratingsInfoEmptyLoader,
          rideHistoryEmptyTitle, root, rootContainer, rootContainerSecond, rootExpandableLayout,
          sliderIcon1, sliderIcon2, sliderIcon3, sliderIcon4, sliderItem);
    }
    // Turns the last attempted id into its full resource name, so the message identifies exactly
    // which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a binding with absent
    // children.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
