/*
 * Binds the marker_region layout, a FrameLayout root with one required TextView, region_text. The
 * inflate overloads build the tree and delegate to bind, which either returns the binding or
 * throws naming the missing id.
 */
package ru.belnolor.cars.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.cars.R;

public final class MarkerRegionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView regionText;

  private MarkerRegionBinding(@NonNull FrameLayout rootLayout, @NonNull TextView regionText) {
    this.rootLayout = rootLayout;
    this.regionText = regionText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MarkerRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, and when it is true
    // parent must not be null.
    View root = inflater.inflate(R.layout.marker_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerRegionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.region_text;
      TextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, after region_text was found.
      return new MarkerRegionBinding((FrameLayout) rootView, regionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
