/*
 * Looks up a Lottie animation view and a status TextView under a given root, keeping the root as a
 * plain View so its type is not constrained. bind is the only factory. It checks animation_view
 * first and then status_text, and throws naming the first one it cannot find.
 */
package ru.belnolor.cars.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.cars.R;

public final class ViewFreeCarsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView statusText;

  private ViewFreeCarsBinding(@NonNull View rootView, @NonNull LottieAnimationView animationView,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFreeCarsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // There is no cast here, so any View type works as root as long as both children are found.
      return new ViewFreeCarsBinding(rootView, animationView, statusText);
    }
    // id holds the failed id, such as status_text when the animation view is present but the text
    // view is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
