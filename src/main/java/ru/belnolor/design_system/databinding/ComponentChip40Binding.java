/*
 * Finds and keeps six children of a chip layout: two text views, a FrameLayout, a Space, an image
 * view and a constraint container. bind resolves them one by one against the root and builds the
 * binding only when every lookup succeeds. The first null ends the search and raises a
 * NullPointerException naming that ID.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentChip40Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final FrameLayout frame;

  /**
   * A Space draws nothing and only takes up layout room, yet bind still requires it.
   */
  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView labelView;

  private ComponentChip40Binding(@NonNull View rootView, @NonNull AppCompatTextView titleView,
      @NonNull FrameLayout frame, @NonNull Space spacer, @NonNull AppCompatImageView iconView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView labelView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.frame = frame;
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
  public static ComponentChip40Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // titleView and frame are looked up first, so if either is absent that is reported before
      // the spacer, icon, container and label are checked.
      id = R.id.W;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.X;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // R.id.A0 is also the spacer ID in ComponentChip48Binding, and R.id.D0 is the icon ID in the
      // Chip32, Chip48 and Chip64 bindings.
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

      return new ComponentChip40Binding(rootView, titleView, frame, spacer, iconView, container,
          labelView);
    }
    // Only the failing view's resource ID name is reported, not the field name such as frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
