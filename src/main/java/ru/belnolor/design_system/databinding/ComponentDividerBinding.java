/*
 * Binds three plain View children under the given root, exposed as top, middle and bottom
 * dividers. bind finds them by ID in that order and throws on the first one missing, naming its
 * resource.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as plain View, so a view of any class with the matching ID satisfies the lookup and no
   * cast can fail.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final View bottomDivider;

  private ComponentDividerBinding(@NonNull View rootView, @NonNull View topDivider,
      @NonNull View middleDivider, @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.middleDivider = middleDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.s;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.y;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = R.id.e2;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      return new ComponentDividerBinding(rootView, topDivider, middleDivider, bottomDivider);
    }
    // Each lookup searches below the root's children, so a deeply nested divider is still found,
    // but an ID carried only by the root itself is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
