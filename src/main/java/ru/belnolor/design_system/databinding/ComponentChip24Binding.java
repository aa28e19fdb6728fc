/*
 * Looks up an icon and a constraint container under a chip root and keeps them, with the root, in
 * final fields. bind is the only entry point, and it throws with the name of the first missing
 * child.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentChip24Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * The parameter order is icon then container, matching the call in bind. The fields are assigned
   * in a different order, which has no effect because each assignment is independent.
   */
  private ComponentChip24Binding(@NonNull View rootView, @NonNull AppCompatImageView iconView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChip24Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run icon first, then container, so if both are missing the error names the icon's
      // ID.
      id = R.id.u0;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.t1;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ComponentChip24Binding(rootView, iconView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
