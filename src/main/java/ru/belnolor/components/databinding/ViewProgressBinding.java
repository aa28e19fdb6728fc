/*
 * Stores a LottieAnimationView root and returns it from getRoot, whose covariant return type
 * spares callers a cast.
 */
package ru.belnolor.components.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class ViewProgressBinding implements ViewBinding {
  private LottieAnimationView rootView;

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }
}
