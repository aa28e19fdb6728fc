/*
 * Binds a check item layout whose root must be a ConstraintLayout. bind finds the check icon and
 * the label under the root, reuses the root as itemLayout, and throws NullPointerException naming
 * the first id whose view is missing.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewCheckItemBinding implements ViewBinding {

  @NonNull
  public final ImageView checkIcon;

  /**
   * Not a child view: it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView label;

  @NonNull
  private final ConstraintLayout rootView;

  private ViewCheckItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkIcon,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView label) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.itemLayout = itemLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.v;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A root of the wrong type therefore throws
      // ClassCastException before the label lookup, even when the label is missing.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.w;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewCheckItemBinding((ConstraintLayout) rootView, checkIcon, itemLayout, label);
    }
    // id holds the value set just before the failed lookup, so the message names either the icon's
    // or the label's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
