/*
 * Keeps two image views and a text view of a button layout, looked up by ID under the given root.
 * bind tries the left icon, the right icon and the label in that order and throws a
 * NullPointerException naming the first missing ID. Every field of a returned binding therefore
 * refers to a view that was found.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentGhostButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final AppCompatTextView labelText;

  /**
   * leftIcon and rightIcon share a type, so their order here must match the call in bind or they
   * bind reversed without error.
   */
  private ComponentGhostButtonBinding(@NonNull View rootView,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull AppCompatTextView labelText) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGhostButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.z0 and R.id.D0 are badgeIcon and iconView in ComponentChip32Binding; here they are
      // leftIcon and rightIcon.
      id = R.id.z0;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.D0;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new ComponentGhostButtonBinding(rootView, leftIcon, rightIcon, labelText);
    }
    // Because id is updated before each lookup, the name always belongs to the child whose check
    // broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
