/*
 * Binds the camera screen layout, a ConstraintLayout with twenty-one public view fields. These
 * include guidelines, two action buttons, two description views, a Lottie animation, a camera
 * widget, a zoom switcher and two view stubs. bind resolves twenty of them under the root one at a
 * time and stops with an exception at the first absent ID. The remaining field, contentLayout, is
 * the root itself, so contentLayout and getRoot() return the same object. Once bind returns, every
 * field is final and fixed for the life of the binding.
 */
package ru.belnolor.camera.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.camera.R;
import ru.belnolor.camera.ui.view.CameraDescriptionView;
import ru.belnolor.camera.ui.view.CameraPlaceholderView;
import ru.belnolor.camera.ui.view.zoom.CameraZoomSwitcher;
import ru.belnolor.components.view.ScreenCloseView;
import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget;
import ru.belnolor.deli_ui_kit.button.ActionButton;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final CameraDescriptionView descriptionFirst;

  @NonNull
  public final CameraDescriptionView descriptionSecond;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Refers to the root view itself rather than a separate child, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DeliCameraXWidget cameraWidget;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ScreenCloseView closeView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final CameraPlaceholderView placeholderView;

  @NonNull
  public final ActionButton primaryButton;

  @NonNull
  public final ActionButton secondaryButton;

  @NonNull
  public final View overlay;

  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final TextView titleText;

  /**
   * Holds the stub as found in bind. A ViewStub removes itself from its parent when inflated, so
   * after inflation this field still points at the detached stub, not at the content that replaced
   * it.
   */
  @NonNull
  public final ViewStub firstStub;

  @NonNull
  public final ViewStub secondStub;

  @NonNull
  public final CameraZoomSwitcher zoomSwitcher;

  /**
   * There are twenty-two parameters, and several share a type: two Guidelines, two ActionButtons,
   * two CameraDescriptionViews, two ViewStubs and two plain Views. bind must pass them in exactly
   * this order, because swapping same-typed arguments (the start and end guidelines, for instance)
   * compiles and wires the wrong view.
   */
  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView,
      @NonNull CameraDescriptionView descriptionFirst,
      @NonNull CameraDescriptionView descriptionSecond, @NonNull View divider,
      @NonNull Guideline endGuideline, @NonNull ConstraintLayout contentLayout,
      @NonNull DeliCameraXWidget cameraWidget, @NonNull LinearLayout container,
      @NonNull ScreenCloseView closeView, @NonNull AppCompatImageView imageView,
      @NonNull Guideline startGuideline, @NonNull CameraPlaceholderView placeholderView,
      @NonNull ActionButton primaryButton, @NonNull ActionButton secondaryButton,
      @NonNull View overlay, @NonNull Space spacer, @NonNull AppCompatTextView textView,
      @NonNull TextView titleText, @NonNull ViewStub firstStub, @NonNull ViewStub secondStub,
      @NonNull CameraZoomSwitcher zoomSwitcher) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.descriptionFirst = descriptionFirst;
    this.descriptionSecond = descriptionSecond;
    this.divider = divider;
    this.endGuideline = endGuideline;
    this.contentLayout = contentLayout;
    this.cameraWidget = cameraWidget;
    this.container = container;
    this.closeView = closeView;
    this.imageView = imageView;
    this.startGuideline = startGuideline;
    this.placeholderView = placeholderView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.overlay = overlay;
    this.spacer = spacer;
    this.textView = textView;
    this.titleText = titleText;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
    this.zoomSwitcher = zoomSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a ConstraintLayout root with twenty further views somewhere below it, each found by
   * ID. On success it returns a fully populated binding; on failure it throws and builds nothing.
   */
  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out with id still set to the ID just tried.
    // Lookups run from the start guideline through the second stub, so a missing view ends the
    // search before any later view is checked.
    missingId: {
      id = R.id.a;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.b;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.c;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.d;
      ActionButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.e;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.f;
      ActionButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.g;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.h;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.i;
      ScreenCloseView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.l;
      CameraDescriptionView descriptionFirst = ViewBindings.findChildViewById(rootView, id);
      if (descriptionFirst == null) {
        break missingId;
      }

      id = R.id.m;
      CameraDescriptionView descriptionSecond = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSecond == null) {
        break missingId;
      }

      id = R.id.n;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.o;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.p;
      CameraPlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      // The root itself becomes contentLayout because findChildViewById only searches below the
      // root. The cast throws ClassCastException for a root of another type at this point, before
      // the overlay lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.q;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.r;
      DeliCameraXWidget cameraWidget = ViewBindings.findChildViewById(rootView, id);
      if (cameraWidget == null) {
        break missingId;
      }

      id = R.id.s;
      CameraZoomSwitcher zoomSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (zoomSwitcher == null) {
        break missingId;
      }

      id = R.id.u;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.w;
      // A ViewStub is found only while it is still in the tree. Once inflated it removes itself,
      // so a later bind over the same root gets null here unless another view carries the same ID.
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }

      id = R.id.x;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }

      // The root is cast again here for the rootView field, and both casts yield the same object
      // as contentLayout.
      return new FragmentCameraBinding((ConstraintLayout) rootView, animationView, descriptionFirst,
          descriptionSecond, divider, endGuideline, contentLayout, cameraWidget, container,
          closeView, imageView, startGuideline, placeholderView, primaryButton, secondaryButton,
          overlay, spacer, textView, titleText, firstStub, secondStub, zoomSwitcher);
    }
    // If the zoom switcher is missing, for example, id still holds the ID set just before that
    // lookup, and the message carries its resource name rather than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
