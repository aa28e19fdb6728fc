/*
 * Binds the view_route_time_marker layout, a FrameLayout root with a single TextView found under
 * the id marker_text and exposed as timeText. The inflate overloads create the tree and pass it to
 * bind, which throws naming marker_text if that view is absent.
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

public final class ViewRouteTimeMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final TextView timeText;

  private ViewRouteTimeMarkerBinding(@NonNull FrameLayout rootLayout, @NonNull TextView timeText) {
    this.rootLayout = rootLayout;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewRouteTimeMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteTimeMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_route_time_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteTimeMarkerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.marker_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ViewRouteTimeMarkerBinding((FrameLayout) rootView, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
