/*
 * Gives typed access to a favorite-address row layout with a title, an icon and a subtitle. Bind
 * looks up the three children in that order and stops at the first one that is absent. It reports
 * that view by resource name, and otherwise builds the binding around the root, which must be a
 * ConstraintLayout.
 */
package ru.belnolor.favorites.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.favorites.R;

public final class ViewFavoriteAddressOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  private ViewFavoriteAddressOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull ImageView iconImage, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoriteAddressOtherBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id still set to the view that failed, so the code after the
    // block reports the right one.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when all three children exist.
      return new ViewFavoriteAddressOtherBinding((ConstraintLayout) rootView, titleText, iconImage,
          subtitleText);
    }
    // For example, a missing icon_image leaves id as R.id.icon_image, and getResourceName turns it
    // into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
