/*
 * Binds the loader layout, exposing its root and three image views as typed fields. bind casts the
 * root to ConstraintLayout before any lookup, then finds first_image, second_image and third_image
 * in that order. The first one absent stops binding with an exception naming its resource.
 * FragmentDemoModulesBinding calls this bind on its loader child, so failures here surface while
 * that screen is being bound.
 */
package ru.belnolor.demo_modules.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.demo_modules.R;

public final class ViewDemoModulesLoaderBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  /**
   * Same object as rootLayout, because bind passes the root view for both.
   */
  public final ConstraintLayout contentLayout;

  public final AppCompatImageView firstImage;

  public final AppCompatImageView secondImage;

  public final AppCompatImageView thirdImage;

  private ViewDemoModulesLoaderBinding(ConstraintLayout rootLayout,
      ConstraintLayout contentLayout, AppCompatImageView firstImage,
      AppCompatImageView secondImage, AppCompatImageView thirdImage) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ViewDemoModulesLoaderBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast comes first in the block, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is looked up.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.first_image;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      return new ViewDemoModulesLoaderBinding((ConstraintLayout) rootView, contentLayout,
          firstImage, secondImage, thirdImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
