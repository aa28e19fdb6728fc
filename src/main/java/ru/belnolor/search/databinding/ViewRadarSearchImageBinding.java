/*
 * Binds a root View of any type to an ImageView and a LottieAnimationView found by id. bind
 * searches v, then w. If either is missing it throws, naming that id; otherwise it returns a
 * binding that keeps the root uncast.
 */
package ru.belnolor.search.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.search.R;

public final class ViewRadarSearchImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final LottieAnimationView radarAnimation;

  private ViewRadarSearchImageBinding(@NonNull View rootView, @NonNull ImageView centerImage,
      @NonNull LottieAnimationView radarAnimation) {
    this.rootView = rootView;
    this.centerImage = centerImage;
    this.radarAnimation = radarAnimation;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadarSearchImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If v is missing, the break happens here, so w is never searched and the message names v.
      id = R.id.v;
      ImageView centerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.w;
      LottieAnimationView radarAnimation = ViewBindings.findChildViewById(rootView, id);
      if (radarAnimation == null) {
        break missingId;
      }

      // No cast is made: the root is kept as a plain View, so any view type is accepted.
      return new ViewRadarSearchImageBinding(rootView, centerImage, radarAnimation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
