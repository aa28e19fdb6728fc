/*
 * Binds a ConstraintLayout-rooted row to an image child and a text child, with the root also
 * exposed as container. bind looks up ids l and m below rootView and throws a NullPointerException
 * naming the first absent id. Otherwise it returns a binding whose rootView and container are one
 * object.
 */
package ru.belnolor.review_problems.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.review_problems.R;

public final class ViewReviewSelectedProblemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView textView;

  private ViewReviewSelectedProblemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout container,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.container = container;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewSelectedProblemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.l;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the search covers only views below rootView.
      // Placed between the two lookups, this cast throws ClassCastException for a
      // non-ConstraintLayout root before textView is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.m;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewReviewSelectedProblemBinding((ConstraintLayout) rootView, imageView, container,
          textView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
