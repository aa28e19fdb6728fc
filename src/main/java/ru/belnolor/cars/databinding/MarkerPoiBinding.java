/*
 * Builds a binding for the marker_poi layout. The inflate overloads create the view tree and pass
 * it to bind, which requires one poi_icon child and exposes the ConstraintLayout root both through
 * getRoot and as containerLayout.
 */
package ru.belnolor.cars.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.cars.R;

public final class MarkerPoiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView poiIcon;

  @NonNull
  public final ConstraintLayout containerLayout;

  private MarkerPoiBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView poiIcon,
      @NonNull ConstraintLayout containerLayout) {
    this.rootLayout = rootLayout;
    this.poiIcon = poiIcon;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MarkerPoiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root is neither attached nor given LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // LayoutParams. Attaching is done below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.marker_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerPoiBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.poi_icon;
      ImageView poiIcon = ViewBindings.findChildViewById(rootView, id);
      if (poiIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and is reached only after
      // poi_icon was found.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new MarkerPoiBinding((ConstraintLayout) rootView, poiIcon, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
