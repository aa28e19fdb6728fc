/*
 * Binds a demand block with a ConstraintLayout root: a title, a horizontal progress view, a value
 * text and a caption. bind looks up the four children in the order title, progress, value,
 * caption, and the first one absent ends the search with a NullPointerException naming its
 * resource. When all four are found, they go to the private constructor with the root cast to
 * ConstraintLayout, and every field stays final after that.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliHorizontalProgressView;
import ru.belnolor.rating.R;

public final class ViewRatingDemandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView demandCaption;

  @NonNull
  public final DeliHorizontalProgressView demandProgress;

  @NonNull
  public final TextView demandTitle;

  @NonNull
  public final TextView demandValue;

  /**
   * Arguments follow the lookup order in bind, which differs from the field declaration order.
   */
  private ViewRatingDemandBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView demandTitle, @NonNull DeliHorizontalProgressView demandProgress,
      @NonNull TextView demandValue, @NonNull TextView demandCaption) {
    this.rootView = rootView;
    this.demandTitle = demandTitle;
    this.demandProgress = demandProgress;
    this.demandValue = demandValue;
    this.demandCaption = demandCaption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingDemandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Title is checked first, so if title and caption are both absent the message names
      // demand_title.
      id = R.id.demand_title;
      TextView demandTitle = ViewBindings.findChildViewById(rootView, id);
      if (demandTitle == null) {
        break missingId;
      }

      id = R.id.demand_progress;
      // The child must be a DeliHorizontalProgressView; the typed result is assigned without any
      // explicit cast in this method.
      DeliHorizontalProgressView demandProgress = ViewBindings.findChildViewById(rootView, id);
      if (demandProgress == null) {
        break missingId;
      }

      id = R.id.demand_value;
      TextView demandValue = ViewBindings.findChildViewById(rootView, id);
      if (demandValue == null) {
        break missingId;
      }

      id = R.id.demand_caption;
      TextView demandCaption = ViewBindings.findChildViewById(rootView, id);
      if (demandCaption == null) {
        break missingId;
      }

      // No lookup for the root: a root that is not a ConstraintLayout throws ClassCastException
      // here, after every child check has passed.
      return new ViewRatingDemandBinding((ConstraintLayout) rootView, demandTitle, demandProgress,
          demandValue, demandCaption);
    }
    // id holds whichever of the four ids was being checked when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
