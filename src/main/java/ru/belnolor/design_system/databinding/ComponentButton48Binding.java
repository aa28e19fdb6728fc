/*
 * Binds a button layout made of a LottieAnimationView and an AppCompatTextView. bind finds both
 * beneath the root, animation first, and keeps the root as an uncast View. Whichever lookup first
 * returns null has the resource name of its id put into the thrown NullPointerException.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.design_system.R;

public final class ComponentButton48Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final AppCompatTextView textView;

  private ComponentButton48Binding(@NonNull View rootView,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.lottieAnimationView = lottieAnimationView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentButton48Binding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // The animation view is checked before the text view, so when both are absent the message
    // names R.id.Z0. The text view's id is tried only after the animation view has been found.
    missingId: {
      id = R.id.Z0;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ComponentButton48Binding(rootView, lottieAnimationView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
