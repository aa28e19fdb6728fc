/*
 * Gives typed access to a rating stub layout made of four star images and a shine loader. Bind
 * looks up the stars in order from one to four, then the loader. It breaks out on the first absent
 * view and throws with that view's resource name. Only when all five are found does it build the
 * binding around the ConstraintLayout root.
 */
package ru.belnolor.feedback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.feedback.R;

public final class ViewFeedbackRateRentStubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The stars are stored as four separate fields, so code that treats them as a row must list them
   * in order itself.
   */
  @NonNull
  public final AppCompatImageView starOne;

  @NonNull
  public final AppCompatImageView starTwo;

  @NonNull
  public final AppCompatImageView starThree;

  @NonNull
  public final AppCompatImageView starFour;

  @NonNull
  public final ShineLoaderView loaderView;

  private ViewFeedbackRateRentStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView starOne, @NonNull AppCompatImageView starTwo,
      @NonNull AppCompatImageView starThree, @NonNull AppCompatImageView starFour,
      @NonNull ShineLoaderView loaderView) {
    this.rootView = rootView;
    this.starOne = starOne;
    this.starTwo = starTwo;
    this.starThree = starThree;
    this.starFour = starFour;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedbackRateRentStubBinding bind(@NonNull View rootView) {
    int id;
    // Each step first sets id and then looks the view up, so a break always leaves id naming the
    // view that was not found.
    missingId: {
      id = R.id.star_one;
      AppCompatImageView starOne = ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }
      id = R.id.star_two;
      AppCompatImageView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }
      id = R.id.star_three;
      AppCompatImageView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }
      id = R.id.star_four;
      AppCompatImageView starFour = ViewBindings.findChildViewById(rootView, id);
      if (starFour == null) {
        break missingId;
      }
      // The loader is looked up last, so if both a star and the loader are missing, the error
      // names the star.
      id = R.id.loader_view;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }
      // The root is cast, not searched for. A root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new ViewFeedbackRateRentStubBinding((ConstraintLayout) rootView, starOne, starTwo,
          starThree, starFour, loaderView);
    }
    // Example: if star_three is absent, id stays R.id.star_three and the thrown message ends with
    // that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
