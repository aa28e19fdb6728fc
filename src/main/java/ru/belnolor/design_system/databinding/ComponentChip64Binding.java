/*
 * Binds five children of a chip layout, together with the root: an icon, a container, a title
 * text, a LinearLayout row and a label text. bind queries each ID in turn under the root and
 * constructs the binding once all are found. Otherwise it throws a NullPointerException naming the
 * first absent ID.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentChip64Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final LinearLayout row;

  @NonNull
  public final AppCompatTextView labelView;

  /**
   * The argument order must match the call in bind. The two text views share a type, so swapping
   * titleView and labelView in one place would compile and silently bind them the wrong way round.
   */
  private ComponentChip64Binding(@NonNull View rootView, @NonNull AppCompatImageView iconView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView titleView,
      @NonNull LinearLayout row, @NonNull AppCompatTextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.container = container;
    this.titleView = titleView;
    this.row = row;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChip64Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // R.id.H1 and R.id.T1 appear only in this binding; the other three IDs are shared with the
      // other chip bindings.
      id = R.id.H1;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.T1;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new ComponentChip64Binding(rootView, iconView, container, titleView, row, labelView);
    }
    // id still holds the last ID tried, so this is the name of the failing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
