/*
 * Binds the take-picture layout's ten children, which are of mixed widget types including a camera
 * widget, a mask view and a text view, to typed public fields. The root is first cast to
 * ConstraintLayout and is kept twice, as root and as content. bind looks up each id in a fixed
 * order and stops at the first lookup that yields null, throwing with that id's resource name. The
 * constructor runs only when all ten lookups succeed. It takes its views in bind's lookup order,
 * which differs from the order the fields are declared.
 */
package ru.belnolor.camera_registration.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.camera_registration.R;
import ru.belnolor.camera_registration.ui.take_picture.CameraRegistrationOverlayView;
import ru.belnolor.deli_camera_x.ui.DeliCameraXWidget;
import ru.belnolor.deli_components.view.DeliCameraMaskView;

public final class FragmentRegistrationCameraTakePictureBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * Holds the same ConstraintLayout as root; no separate content view is looked up.
   */
  public final ConstraintLayout content;

  public final FrameLayout container;

  public final DeliCameraXWidget deliCameraWidget;

  public final AppCompatImageView frontImage;

  public final View frontOvewrlay;

  public final AppCompatImageView imageView;

  public final DeliCameraMaskView maskView;

  public final AppCompatTextView tvDescription;

  public final AppCompatImageView vinImage;

  public final View vinOvewrlay;

  public final CameraRegistrationOverlayView viewFragmentCameraRegistrationRoot;

  /**
   * Parameters follow bind's lookup order rather than field order, so a new view must be added at
   * the matching position in both places. The three AppCompatImageView arguments share a type, so
   * if they were misordered they would swap with no compile error.
   */
  private FragmentRegistrationCameraTakePictureBinding(ConstraintLayout root,
      ConstraintLayout content, DeliCameraMaskView maskView, AppCompatImageView frontImage,
      View frontOvewrlay, AppCompatImageView imageView, View vinOvewrlay,
      AppCompatTextView tvDescription, CameraRegistrationOverlayView viewFragmentCameraRegistrationRoot,
      DeliCameraXWidget deliCameraWidget, AppCompatImageView vinImage, FrameLayout container) {
    this.root = root;
    this.content = content;
    this.container = container;
    this.deliCameraWidget = deliCameraWidget;
    this.frontImage = frontImage;
    this.frontOvewrlay = frontOvewrlay;
    this.imageView = imageView;
    this.maskView = maskView;
    this.tvDescription = tvDescription;
    this.vinImage = vinImage;
    this.vinOvewrlay = vinOvewrlay;
    this.viewFragmentCameraRegistrationRoot = viewFragmentCameraRegistrationRoot;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentRegistrationCameraTakePictureBinding bind(View rootView) {
    // Fails with ClassCastException when rootView is not a ConstraintLayout, before any child
    // lookup runs.
    ConstraintLayout root = (ConstraintLayout) rootView;
    int id;
    // Each step overwrites id before searching, so when a break leaves this block, id names the
    // view that came back null. If two views are absent, only the one checked first is reported.
    missingId: {
      id = R.id.a;
      DeliCameraMaskView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.c;
      AppCompatImageView frontImage = ViewBindings.findChildViewById(rootView, id);
      if (frontImage == null) {
        break missingId;
      }

      id = R.id.d;
      View frontOvewrlay = ViewBindings.findChildViewById(rootView, id);
      if (frontOvewrlay == null) {
        break missingId;
      }

      id = R.id.e;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.f;
      View vinOvewrlay = ViewBindings.findChildViewById(rootView, id);
      if (vinOvewrlay == null) {
        break missingId;
      }

      id = R.id.g;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.h;
      CameraRegistrationOverlayView viewFragmentCameraRegistrationRoot = ViewBindings.findChildViewById(rootView, id);
      if (viewFragmentCameraRegistrationRoot == null) {
        break missingId;
      }

      id = R.id.m;
      DeliCameraXWidget deliCameraWidget = ViewBindings.findChildViewById(rootView, id);
      if (deliCameraWidget == null) {
        break missingId;
      }

      id = R.id.r;
      AppCompatImageView vinImage = ViewBindings.findChildViewById(rootView, id);
      if (vinImage == null) {
        break missingId;
      }

      id = R.id.t;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Root is passed as both root and content. The remaining arguments follow the constructor's
      // lookup-ordered parameters, not the field declarations.
      return new FragmentRegistrationCameraTakePictureBinding(root, root, maskView, frontImage,
          frontOvewrlay, imageView, vinOvewrlay, tvDescription, viewFragmentCameraRegistrationRoot,
          deliCameraWidget, vinImage, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
