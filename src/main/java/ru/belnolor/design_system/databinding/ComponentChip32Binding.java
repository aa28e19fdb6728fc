/*
 * Holds six typed children of a chip layout, found once by bind: a constraint barrier, two image
 * views, a Lottie animation view, a container and a text view. bind checks each ID in turn and
 * stops at the first null, throwing a NullPointerException that carries the resource name. When
 * all lookups succeed, the six views and the root go to the private constructor.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.design_system.R;

public final class ComponentChip32Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views. It is required here like
   * the visible children, so a layout without it cannot be bound.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView labelView;

  private ComponentChip32Binding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView badgeIcon, @NonNull AppCompatImageView iconView,
      @NonNull LottieAnimationView animationView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView labelView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.badgeIcon = badgeIcon;
    this.iconView = iconView;
    this.animationView = animationView;
    this.container = container;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChip32Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The barrier is checked first, so a layout missing it fails before any other view is looked
      // up.
      id = R.id.c;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.z0;
      AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.Z0;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // R.id.t1 is also the container ID in every other chip binding, and R.id.X1 is the label ID
      // in the 40, 48 and 64 ones, so changing either resource ID affects all of them.
      id = R.id.t1;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new ComponentChip32Binding(rootView, barrier, badgeIcon, iconView, animationView,
          container, labelView);
    }
    // getResourceName turns the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
