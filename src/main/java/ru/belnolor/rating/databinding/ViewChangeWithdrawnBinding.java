/*
 * Binds a ConstraintLayout root with two ImageViews and a TextView, and also exposes the root
 * itself as contentLayout. bind looks up the ids j, k and l below the root. It stops at the first
 * that is missing and throws with its resource name.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;

public final class ViewChangeWithdrawnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @SuppressWarnings("unused")
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView textView;

  private ViewChangeWithdrawnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.contentLayout = contentLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChangeWithdrawnBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed; for instance, with j and k found but l missing,
    // the message names R.id.l.
    missingId: {
      id = R.id.j;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.k;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // contentLayout is the root cast, not a search result, so it equals getRoot(). If the root
      // is not a ConstraintLayout, this throws ClassCastException before l is looked up.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.l;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewChangeWithdrawnBinding((ConstraintLayout) rootView, firstImage, secondImage,
          contentLayout, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
