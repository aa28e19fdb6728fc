/*
 * Binds an image story item's root to six children: header, image, badge, footer, card and title.
 * bind resolves them one at a time in that order, stopping at the first null and throwing a
 * NullPointerException that names its id. Only when all six are found does it build the binding.
 * The root stays a plain View, so no cast can fail.
 */
package ru.belnolor.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.news.R;

public final class ViewNewsImageStoryItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View headerView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Filled from the favorites_image id, the same id ViewFavoritesImageBinding binds as its image
   * field.
   */
  @NonNull
  public final AppCompatImageView badgeView;

  @NonNull
  public final View footerView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView titleView;

  private ViewNewsImageStoryItemBinding(@NonNull View rootView, @NonNull View headerView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView badgeView,
      @NonNull View footerView, @NonNull CardView cardView,
      @NonNull AppCompatTextView titleView) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.imageView = imageView;
    this.badgeView = badgeView;
    this.footerView = footerView;
    this.cardView = cardView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsImageStoryItemBinding bind(@NonNull View rootView) {
    // id is reassigned just before each lookup, so the message names the view that failed. For
    // example, with header and image present but no favorites_image child, id holds
    // favorites_image, and the footer, card and title are never searched.
    int id = R.id.header;
    missingId: {
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.favorites_image;
      AppCompatImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.footer;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.card;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // All six references are passed in lookup order, which matches the constructor's parameter
      // order.
      return new ViewNewsImageStoryItemBinding(rootView, headerView, imageView, badgeView, footerView,
          cardView, titleView);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
