/*
 * Binds a ConstraintLayout root with a RatingStepProgressView and two TextViews, found below the
 * root by ids D, E and F. bind checks them in that order and throws, naming the first id not
 * found, so the binding is built only with all three present.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;
import ru.belnolor.rating.ui.view.RatingStepProgressView;

public final class ViewDetailStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingStepProgressView progressView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ViewDetailStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingStepProgressView progressView, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.D;
      // findChildViewById is generic, so the result is typed as RatingStepProgressView without a
      // cast here; a view of another class under this id fails with ClassCastException on
      // assignment.
      RatingStepProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.E;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.F;
      // With D and E found but F missing, the break leaves id at R.id.F for the message.
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ViewDetailStepBinding((ConstraintLayout) rootView, progressView, firstText,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
