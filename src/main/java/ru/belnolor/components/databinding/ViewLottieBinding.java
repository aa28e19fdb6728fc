/*
 * Wraps a layout whose root is itself a LottieAnimationView, exposed through getRoot and through
 * the public animation field, which refer to the same view. bind only checks the root for null and
 * casts it; no children are looked up.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewLottieBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView animation;

  private ViewLottieBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView animation) {
    this.rootView = rootView;
    this.animation = animation;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLottieBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LottieAnimationView animation = (LottieAnimationView) rootView;

    return new ViewLottieBinding((LottieAnimationView) rootView, animation);
  }
}
