/*
 * Binds a widget-image layout: a FrameLayout root holding one AppCompatImageView. bind finds that
 * child by the widgetImage id and either returns the binding or throws a NullPointerException that
 * names the id.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;

public final class ViewDelegateRatingInfoWidgetImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  private ViewDelegateRatingInfoWidgetImageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRatingInfoWidgetImageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break when the lookup fails, so control reaches the throw
    // below only in that case.
    missingId: {
      id = R.id.widgetImage;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; otherwise the cast throws ClassCastException even
      // though the image was found.
      return new ViewDelegateRatingInfoWidgetImageBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
