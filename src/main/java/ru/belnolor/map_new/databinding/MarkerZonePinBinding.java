/*
 * Binds the views of the marker_zone_pin layout to typed final fields. Both inflate methods create
 * the view tree and pass its root to bind, which looks up two image views, a text label and a
 * linear layout by resource ID and hands them to the private constructor. Because every path ends
 * in bind, a missing child causes a NullPointerException naming its ID rather than leaving a field
 * null.
 */
package ru.belnolor.map_new.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.map_new.R;

public final class MarkerZonePinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout layout;

  private MarkerZonePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull TextView label, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.label = label;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerZonePinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerZonePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, because attaching would make it return the parent instead of
    // the inflated view; any attachment happens through addView afterwards.
    View root = inflater.inflate(R.layout.marker_zone_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerZonePinBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.first_image;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or a ClassCastException is
      // thrown here.
      return new MarkerZonePinBinding((ConstraintLayout) rootView, firstImage, secondImage, label,
          layout);
    }
    // id still holds the first ID in lookup order that was not found; for example, a tree with
    // first_image but no second_image reports second_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
