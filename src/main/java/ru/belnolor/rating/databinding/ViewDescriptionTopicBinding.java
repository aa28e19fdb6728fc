/*
 * Binds a LinearLayout root with a title and a description TextView, looked up by ids p and q.
 * bind fails fast on the first id not found below the root, throwing with its resource name.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;

public final class ViewDescriptionTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  private ViewDescriptionTopicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDescriptionTopicBinding bind(@NonNull View rootView) {
    int id;
    // If p is found but q is not, the break leaves id at R.id.q, which the message then names.
    missingId: {
      id = R.id.p;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.q;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once both lookups succeeded; another root type
      // throws ClassCastException.
      return new ViewDescriptionTopicBinding((LinearLayout) rootView, titleText, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
