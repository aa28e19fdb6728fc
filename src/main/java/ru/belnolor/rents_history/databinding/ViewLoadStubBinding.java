/*
 * Binds a placeholder layout with a ConstraintLayout root, two AppCompatImageView children, a
 * ShineLoaderView and a TextView. bind searches the four ids in turn and throws with the resource
 * name of the first one that is absent. It shares R.id.w, R.id.x and R.id.D with
 * ViewDetailsLoadStubBinding. Where that class looks up five more images, this one looks up R.id.E
 * for a text view instead.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.rents_history.R;

public final class ViewLoadStubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView image1;

  @NonNull
  public final AppCompatImageView image2;

  @NonNull
  public final ShineLoaderView loader;

  /**
   * Declared as TextView, so any TextView subclass under R.id.E binds without a cast error.
   */
  @NonNull
  public final TextView text;

  private ViewLoadStubBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView image1, @NonNull AppCompatImageView image2,
      @NonNull ShineLoaderView loader, @NonNull TextView text) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.loader = loader;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadStubBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.w;
      AppCompatImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.x;
      AppCompatImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.D;
      ShineLoaderView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.E;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast comes last, so a non-ConstraintLayout root with all four children present
      // fails here with ClassCastException.
      return new ViewLoadStubBinding((ConstraintLayout) rootView, image1, image2, loader, text);
    }
    // id holds the id whose lookup returned null, because each step assigns it right before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
