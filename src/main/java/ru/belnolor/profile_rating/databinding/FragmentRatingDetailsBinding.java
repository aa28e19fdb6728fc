/*
 * Binds a screen whose root is a CoordinatorLayout to a recycler view, a frame layout, a
 * RatingHeader, a ConstraintLayout and a ShineLoaderView. bind looks up these five children in
 * field order, leaving the labelled block at the first null so the error names that ID. On success
 * it casts the root to CoordinatorLayout before constructing the binding.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.profile_rating.R;
import ru.belnolor.profile_rating.ui.rating_details.rating_header.RatingHeader;

public final class FragmentRatingDetailsBinding implements ViewBinding {
  /**
   * CoordinatorLayout is the declared root type, so getRoot returns it without a cast and callers
   * can use coordinator-specific API.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RatingHeader ratingHeader;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ShineLoaderView shineLoader;

  private FragmentRatingDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout frameLayout,
      @NonNull RatingHeader ratingHeader, @NonNull ConstraintLayout constraintLayout,
      @NonNull ShineLoaderView shineLoader) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.frameLayout = frameLayout;
    this.ratingHeader = ratingHeader;
    this.constraintLayout = constraintLayout;
    this.shineLoader = shineLoader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.L;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.N;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.F0;
      // RatingHeader is a custom view; it is found like any other child and must exist, since the
      // binding has no optional fields.
      RatingHeader ratingHeader = ViewBindings.findChildViewById(rootView, id);
      if (ratingHeader == null) {
        break missingId;
      }

      id = R.id.K0;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.M0;
      ShineLoaderView shineLoader = ViewBindings.findChildViewById(rootView, id);
      if (shineLoader == null) {
        break missingId;
      }

      return new FragmentRatingDetailsBinding((CoordinatorLayout) rootView, recyclerView,
          frameLayout, ratingHeader, constraintLayout, shineLoader);
    }
    // Example: a layout lacking only the loader passes four lookups, then breaks with id set to
    // the loader's ID. The message therefore ends with that resource name, and no binding is
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
