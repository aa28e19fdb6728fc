/*
 * Gives typed access to the three child views of the action-button layout, whose root must be a
 * LinearLayout. Both inflate overloads end in bind, and bind can also be called directly on a view
 * tree that already exists. bind finds every child by id and builds the object only when all three
 * are present; otherwise it throws. As a result, every public field of an instance is non-null.
 */
package ru.alneria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alneria.sdk.R;

public final class DgisRoadEventActionButtonBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dgisRoadEventActionCount;

  @NonNull
  public final ImageView dgisRoadEventActionIcon;

  @NonNull
  public final TextView dgisRoadEventActionName;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private DgisRoadEventActionButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dgisRoadEventActionCount, @NonNull ImageView dgisRoadEventActionIcon,
      @NonNull TextView dgisRoadEventActionName) {
    this.rootView = rootView;
    this.dgisRoadEventActionCount = dgisRoadEventActionCount;
    this.dgisRoadEventActionIcon = dgisRoadEventActionIcon;
    this.dgisRoadEventActionName = dgisRoadEventActionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgisRoadEventActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgisRoadEventActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. The parent is still passed so the root's layout params are built for that container.
    View root = inflater.inflate(R.layout.dgis_road_event_action_button, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgisRoadEventActionButtonBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each failed lookup leaves this block with id still holding the view that was not found. For
    // example, if the count and icon exist but the name does not, id ends as
    // R.id.dgisRoadEventActionName.
    missingId: {
      id = R.id.dgisRoadEventActionCount;
      TextView dgisRoadEventActionCount = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventActionCount == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventActionIcon;
      ImageView dgisRoadEventActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventActionIcon == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventActionName;
      TextView dgisRoadEventActionName = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventActionName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even if all three
      // children were found.
      return new DgisRoadEventActionButtonBinding((LinearLayout) rootView,
          dgisRoadEventActionCount, dgisRoadEventActionIcon, dgisRoadEventActionName);
    }
    // getResourceName returns the package:type/entry form of the id, so the message names the
    // exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
