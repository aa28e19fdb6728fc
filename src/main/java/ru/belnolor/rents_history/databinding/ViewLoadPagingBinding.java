/*
 * Binds a ConstraintLayout root holding a LottieAnimationView and a Chip48, and exposes both as
 * final fields. bind looks up the animation first and the chip second. If one is missing, it
 * throws a NullPointerException naming the first id it could not find. Otherwise it casts the root
 * and builds the binding.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.design_system.components.chip_48.Chip48;
import ru.belnolor.rents_history.R;

public final class ViewLoadPagingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final Chip48 chip;

  private ViewLoadPagingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animation, @NonNull Chip48 chip) {
    this.rootView = rootView;
    this.animation = animation;
    this.chip = chip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadPagingBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.o;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.u;
      Chip48 chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after both children are found, so a wrong root type
      // shows up as ClassCastException, not as the missing-view error.
      return new ViewLoadPagingBinding((ConstraintLayout) rootView, animation, chip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
