/*
 * Binds the challenge-shaker widget layout to nine typed child views: a frame, the main and bottom
 * containers, the action button, two icons, a text view, a Lottie animation and a spacer. bind
 * looks each one up under the root in a fixed order, stops at the first id that is not found and
 * reports it by resource name. When all are present it returns an immutable binding whose root is
 * kept as a plain View.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.challenge_shaker.R;
import ru.belnolor.deli_ui_kit.button.ActionButtonBubbleView;

public final class ViewChallengeShakerBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so bind never casts the root and any root view type
   * is accepted; getRoot likewise returns View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ActionButtonBubbleView actionButton;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView text;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final Space spacer;

  private ViewChallengeShakerBinding(@NonNull View rootView, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout container, @NonNull ActionButtonBubbleView actionButton,
      @NonNull AppCompatImageView icon, @NonNull TextView text,
      @NonNull AppCompatImageView secondIcon, @NonNull LottieAnimationView animation,
      @NonNull ConstraintLayout bottomContainer, @NonNull Space spacer) {
    this.rootView = rootView;
    this.frame = frame;
    this.container = container;
    this.actionButton = actionButton;
    this.icon = icon;
    this.text = text;
    this.secondIcon = secondIcon;
    this.animation = animation;
    this.bottomContainer = bottomContainer;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChallengeShakerBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id that failed. For example, if
    // the first six views exist but shaker_animation is missing, the message names
    // shaker_animation and the last two ids are never searched.
    int id;
    missingId: {
      id = R.id.shaker_frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.shaker_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.shaker_action_button;
      // The found view is cast to the declared type on assignment, so a view with this id but of
      // another class fails with ClassCastException instead of a break.
      ActionButtonBubbleView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.shaker_icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.shaker_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.shaker_second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.shaker_animation;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.shaker_bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.shaker_spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views, which is what lets every field
      // be declared @NonNull.
      return new ViewChallengeShakerBinding(rootView, frame, container, actionButton, icon, text,
          secondIcon, animation, bottomContainer, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
