/*
 * Binds one terms list item laid out in a RelativeLayout: two plain views, an image and a text.
 * bind looks up the four children by id in field order and builds the holder. If a child is
 * missing, it throws a NullPointerException that names the absent view. getRoot returns the
 * RelativeLayout given to bind.
 */
package ru.belnolor.info.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.info.R;

public final class ViewItemTermsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View firstView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View secondView;

  @NonNull
  public final TextView textView;

  private ViewItemTermsBinding(@NonNull RelativeLayout rootView, @NonNull View firstView,
      @NonNull ImageView imageView, @NonNull View secondView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.imageView = imageView;
    this.secondView = secondView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The first and third lookups are typed as plain View, so any view type with those ids is
   * accepted. The image and text lookups need an ImageView and a TextView, or the implicit generic
   * cast throws.
   */
  @NonNull
  public static ViewItemTermsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.b;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = R.id.c;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.e;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.f;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; a different root type throws ClassCastException
      // here, after all four lookups.
      return new ViewItemTermsBinding((RelativeLayout) rootView, firstView, imageView, secondView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
