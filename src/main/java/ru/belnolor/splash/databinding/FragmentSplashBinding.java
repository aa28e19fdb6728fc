/*
 * Binds a splash layout: bind() finds an ImageView logo and a DeliProgressView under a given root
 * and keeps them with the root FrameLayout in a holder of final fields. getRoot() hands back that
 * FrameLayout, and a missing child makes bind() throw instead of returning a partial binding.
 */
package ru.belnolor.splash.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.splash.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final DeliProgressView progressView;

  private FragmentSplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView logoImage,
      @NonNull DeliProgressView progressView) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.progressView;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a FrameLayout, otherwise this
      // cast throws ClassCastException.
      return new FragmentSplashBinding((FrameLayout) rootView, logoImage, progressView);
    }
    // getResourceName turns the failing integer id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
