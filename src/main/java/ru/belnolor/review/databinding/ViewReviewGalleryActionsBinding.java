/*
 * Binds a layout's four child views (an ActionButton, two AppCompatImageViews and a TextView) to
 * public final fields in one pass. The constructor is private, so the static bind method is the
 * only way in. It looks each child up under rootView by id, in a fixed order, and either returns a
 * fully populated binding or throws. The root is never cast, so getRoot hands back the given View
 * as any View class.
 */
package ru.belnolor.review.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.review.R;

public final class ViewReviewGalleryActionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final AppCompatImageView primaryImage;

  @NonNull
  public final AppCompatImageView secondaryImage;

  @NonNull
  public final TextView textView;

  private ViewReviewGalleryActionsBinding(@NonNull View rootView,
      @NonNull ActionButton actionButton, @NonNull AppCompatImageView primaryImage,
      @NonNull AppCompatImageView secondaryImage, @NonNull TextView textView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.primaryImage = primaryImage;
    this.secondaryImage = secondaryImage;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewGalleryActionsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.y;
      // findChildViewById searches only below rootView, so a root that is not a ViewGroup yields
      // null here and fails on the first id. A child with id y of another class fails with a
      // ClassCastException at this assignment rather than with the NullPointerException below.
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.z;
      AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
      if (primaryImage == null) {
        break missingId;
      }

      id = R.id.A;
      AppCompatImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      id = R.id.B;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewReviewGalleryActionsBinding(rootView, actionButton, primaryImage,
          secondaryImage, textView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
