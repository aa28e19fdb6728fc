/*
 * Binds a badge layout to its single AppCompatTextView, which bind finds beneath the root; if the
 * view is not found, bind throws NullPointerException naming the id's resource.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentBadgeNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView badgeText;

  private ComponentBadgeNotificationBinding(@NonNull View rootView,
      @NonNull AppCompatTextView badgeText) {
    this.rootView = rootView;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBadgeNotificationBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // With only one lookup, the throw path is taken exactly when R.id.X1 is absent below the root,
    // or when the root is not a ViewGroup and so has no children to search.
    missingId: {
      id = R.id.X1;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      return new ComponentBadgeNotificationBinding(rootView, badgeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
