/*
 * Binds an inflated onboarding layout to typed references for its button, image and two text
 * views, so callers can use them without further lookups. The static bind method looks up each
 * child by id in a fixed order. It builds an instance only when every child is found; otherwise it
 * throws and names the first id it could not find.
 */
package ru.belnolor.camera_registration.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.camera_registration.R;

public final class FragmentRegistrationCameraOnboardingBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final Button button;

  public final ImageView image;

  public final TextView subtitleText;

  public final TextView titleText;

  private FragmentRegistrationCameraOnboardingBinding(ConstraintLayout root, Button button,
      ImageView image, TextView subtitleText, TextView titleText) {
    this.root = root;
    this.button = button;
    this.image = image;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Requires rootView to be a ConstraintLayout, but that cast runs only after all four lookups
   * succeed. A root of the wrong type therefore fails with ClassCastException rather than with a
   * missing-view error.
   */
  public static FragmentRegistrationCameraOnboardingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.i;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.j;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.k;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.l;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new FragmentRegistrationCameraOnboardingBinding((ConstraintLayout) rootView, button,
          image, subtitleText, titleText);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
