/*
 * Wraps a ConstraintLayout root holding a nested section layout and three AppCompatImageView
 * children. bind resolves the section first and binds it through
 * ViewConstructorLoadingStubSectionBinding, then looks up the three images in order. It returns
 * only when every one is present. FragmentProlongConstructorBinding.bind calls this on its stub
 * view, so a failure here surfaces through that call.
 */
package ru.belnolor.constructor_prolong.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.constructor.databinding.ViewConstructorLoadingStubSectionBinding;
import ru.belnolor.constructor_prolong.R;

public final class ViewProlongConstructorLoadStubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView; both come from casting the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final ViewConstructorLoadingStubSectionBinding loadingSection;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatImageView thirdImage;

  /**
   * The three images share one type and are passed by position, so bind must keep first, second
   * and third in this exact order; a swap would compile and bind the wrong views.
   */
  private ViewProlongConstructorLoadStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewConstructorLoadingStubSectionBinding loadingSection,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull AppCompatImageView thirdImage, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.firstImage = firstImage;
    this.loadingSection = loadingSection;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProlongConstructorLoadStubBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.d;
      View loadingSection = ViewBindings.findChildViewById(rootView, id);
      if (loadingSection == null) {
        break missingId;
      }
      // The section view is wrapped before any image is looked up, so whatever the nested bind
      // does on failure happens before the image checks run.
      ViewConstructorLoadingStubSectionBinding binding_loadingSection = ViewConstructorLoadingStubSectionBinding.bind(loadingSection);

      id = R.id.e;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.f;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.g;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ViewProlongConstructorLoadStubBinding((ConstraintLayout) rootView,
          binding_loadingSection,
          firstImage, secondImage, thirdImage, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
