/*
 * Binds a component rooted at any View to one AppCompatImageView and one AppCompatTextView.
 * Lookups run image first, text second. The labelled block is exited on the first null, and the
 * code after it converts the held ID into a resource name for the NullPointerException.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.profile_rating.R;

public final class ComponentRatingRecommendationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  private ComponentRatingRecommendationBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Precondition: both views must be present under rootView; this method never returns a partly
   * filled binding.
   */
  @NonNull
  public static ComponentRatingRecommendationBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.S;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.W0;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Both lookups succeeded here, so every field the constructor stores is non-null, matching
      // the @NonNull annotations.
      return new ComponentRatingRecommendationBinding(rootView, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
