/*
 * Binds a ConstraintLayout root to its image and card children. bind finds the image under
 * favorites_image and then the card, and constructs the binding only if both are present.
 * Otherwise it throws a NullPointerException naming the first id that could not be found.
 */
package ru.belnolor.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.news.R;

public final class ViewFavoritesImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final CardView card;

  private ViewFavoritesImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image, @NonNull CardView card) {
    this.rootView = rootView;
    this.image = image;
    this.card = card;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoritesImageBinding bind(@NonNull View rootView) {
    // If the image is missing, the card is not searched, so a layout lacking both views reports
    // favorites_image.
    int id = R.id.favorites_image;
    missingId: {
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is another view type.
      return new ViewFavoritesImageBinding((ConstraintLayout) rootView, image, card);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
