/*
 * Exposes a LottieAnimationView as the root of a view binding through getRoot.
 */
package ru.belnolor.components.databinding;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

public final class StateLayoutDefaultProgressBinding implements ViewBinding {

  private LottieAnimationView rootView;

  @Override
  public LottieAnimationView getRoot() {
    return rootView;
  }
}
