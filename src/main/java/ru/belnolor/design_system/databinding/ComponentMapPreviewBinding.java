/*
 * Holds typed references to eleven child views under one root view: a button, a constraint layout,
 * three frame layouts, two image views, two plain overlay views, a label group and a Lottie
 * animation view. The static bind method searches each id in a fixed order and returns a binding
 * only when all eleven are found. The first absent id ends the search and is reported by resource
 * name in a NullPointerException.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentMapPreviewBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final ru.belnolor.design_system.components.button_48.Button48 button;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout;

  /**
   * Typed as a plain View, so whatever class carries this id passes the cast in bind; only its
   * absence makes bind fail.
   */
  @androidx.annotation.NonNull
  public final android.view.View overlay;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView icon;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout frame;

  @androidx.annotation.NonNull
  public final ru.belnolor.design_system.components.label_group.LabelGroup labelGroup;

  /**
   * Stored as found; this binding does not load or start any animation on it.
   */
  @androidx.annotation.NonNull
  public final com.airbnb.lottie.LottieAnimationView animation;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout secondFrame;

  @androidx.annotation.NonNull
  public final android.view.View secondOverlay;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView secondIcon;

  @androidx.annotation.NonNull
  public final android.widget.FrameLayout thirdFrame;

  /**
   * Private and called only from bind; the three frames, two overlays and two icons each share a
   * type, so the argument order must match that call by position or views are wired to the wrong
   * fields.
   */
  private ComponentMapPreviewBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull ru.belnolor.design_system.components.button_48.Button48 button,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layout,
      @androidx.annotation.NonNull android.view.View overlay,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView icon,
      @androidx.annotation.NonNull android.widget.FrameLayout frame,
      @androidx.annotation.NonNull ru.belnolor.design_system.components.label_group.LabelGroup labelGroup,
      @androidx.annotation.NonNull com.airbnb.lottie.LottieAnimationView animation,
      @androidx.annotation.NonNull android.widget.FrameLayout secondFrame,
      @androidx.annotation.NonNull android.view.View secondOverlay,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView secondIcon,
      @androidx.annotation.NonNull android.widget.FrameLayout thirdFrame) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.overlay = overlay;
    this.icon = icon;
    this.frame = frame;
    this.labelGroup = labelGroup;
    this.animation = animation;
    this.secondFrame = secondFrame;
    this.secondOverlay = secondOverlay;
    this.secondIcon = secondIcon;
    this.thirdFrame = thirdFrame;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  /**
   * The typed fields fail with ClassCastException at assignment if the view with their id is of
   * another class; overlay and secondOverlay cannot fail that way, as every view is a View.
   */
  @androidx.annotation.NonNull
  public static ComponentMapPreviewBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // A null from any of the eleven lookups breaks out here and skips the return.
    missingId: {
      id = R.id.z;
      ru.belnolor.design_system.components.button_48.Button48 button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.S;
      androidx.constraintlayout.widget.ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.V;
      android.view.View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.m0;
      androidx.appcompat.widget.AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.n0;
      android.widget.FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.U0;
      ru.belnolor.design_system.components.label_group.LabelGroup labelGroup = ViewBindings.findChildViewById(rootView, id);
      if (labelGroup == null) {
        break missingId;
      }

      // Example: if the first six views are found and the animation view is not, id stays at its
      // value, the four later ids are not searched, and the throw reports that id.
      id = R.id.Z0;
      com.airbnb.lottie.LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.a1;
      android.widget.FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.d1;
      android.view.View secondOverlay = ViewBindings.findChildViewById(rootView, id);
      if (secondOverlay == null) {
        break missingId;
      }

      id = R.id.v1;
      androidx.appcompat.widget.AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.w1;
      android.widget.FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      return new ComponentMapPreviewBinding(rootView, button, layout, overlay, icon, frame,
          labelGroup, animation, secondFrame, secondOverlay, secondIcon, thirdFrame);
    }
    // getResourceName gives the failed id as a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
