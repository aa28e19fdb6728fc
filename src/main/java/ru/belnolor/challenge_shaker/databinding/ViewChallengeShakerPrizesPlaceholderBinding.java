/*
 * Binds the prizes placeholder layout to its message text view and image view. bind looks up the
 * message first and the image second under the root and returns them with the root cast to
 * ConstraintLayout, or throws a NullPointerException naming the first id not found.
 */
package ru.belnolor.challenge_shaker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.challenge_shaker.R;

public final class ViewChallengeShakerPrizesPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatImageView image;

  private ViewChallengeShakerPrizesPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView message, @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.message = message;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChallengeShakerPrizesPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both children are missing the error names placeholder_message and
      // placeholder_image is never looked up.
      id = R.id.placeholder_message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.placeholder_image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new ViewChallengeShakerPrizesPlaceholderBinding((ConstraintLayout) rootView, message,
          image);
    }
    // Only a break gets here, with id still set to the failed lookup. The message joins a fixed
    // prefix with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
