/*
 * Binds a ConstraintLayout root to two ImageView children and a TextView, and also exposes the
 * root itself as container. bind finds m, n and o in that order and throws NullPointerException
 * naming the first id it cannot find.
 */
package ru.belnolor.search.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.search.R;

public final class ViewFilterModelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView modelImage;

  @NonNull
  public final ImageView checkImage;

  /**
   * This is not a looked-up child: bind sets it to the root, so it is the same object as the
   * result of getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView modelName;

  private ViewFilterModelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView modelImage,
      @NonNull ImageView checkImage, @NonNull ConstraintLayout container,
      @NonNull TextView modelName) {
    this.rootView = rootView;
    this.modelImage = modelImage;
    this.checkImage = checkImage;
    this.container = container;
    this.modelName = modelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterModelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.m;
      ImageView modelImage = ViewBindings.findChildViewById(rootView, id);
      if (modelImage == null) {
        break missingId;
      }

      id = R.id.n;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      // The cast comes after the two image lookups, so a root of the wrong type is detected only
      // once both were found, and it then fails with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.o;
      TextView modelName = ViewBindings.findChildViewById(rootView, id);
      if (modelName == null) {
        break missingId;
      }

      return new ViewFilterModelBinding((ConstraintLayout) rootView, modelImage, checkImage,
          container, modelName);
    }
    // Reached only by a break, with id set to whichever of m, n or o came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
