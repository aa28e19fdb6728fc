/*
 * Resolves a spacer, icon, container and label from a chip root and keeps them in public final
 * fields for direct access. bind runs the four lookups in that order and leaves the labeled block
 * on the first null, then throws with that ID's resource name. Otherwise it returns a fully
 * populated binding.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentChip48Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView labelView;

  /**
   * Every field is non-null by construction, because bind only calls this after all four lookups
   * returned views.
   */
  private ComponentChip48Binding(@NonNull View rootView, @NonNull Space spacer,
      @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView labelView) {
    this.rootView = rootView;
    this.spacer = spacer;
    this.iconView = iconView;
    this.container = container;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChip48Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.A0;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.t1;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // Example: with all four children present, the block ends here and the throw below is
      // skipped. With only the spacer present, the second check breaks out and the error names
      // R.id.D0.
      return new ComponentChip48Binding(rootView, spacer, iconView, container, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
