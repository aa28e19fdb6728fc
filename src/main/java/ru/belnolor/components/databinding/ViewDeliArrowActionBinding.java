/*
 * Binds an arrow action layout. bind looks up five required children under the root in a fixed
 * order: an arrow icon, leading and trailing containers, a Space and a label. It passes them with
 * the uncast root to the private constructor. A lookup that returns null breaks out of the labeled
 * block before any later lookup runs. The id recorded for it is turned into a resource name for
 * the thrown NullPointerException.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewDeliArrowActionBinding implements ViewBinding {

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final FrameLayout leadingContainer;

  @NonNull
  public final Space spacer;

  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout trailingContainer;

  /**
   * Private. The parameter order differs from the field declaration order, so the arguments in
   * bind must follow this list, not the fields.
   */
  private ViewDeliArrowActionBinding(@NonNull View rootView, @NonNull ImageView arrowIcon,
      @NonNull FrameLayout leadingContainer, @NonNull FrameLayout trailingContainer,
      @NonNull Space spacer, @NonNull TextView actionLabel) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.leadingContainer = leadingContainer;
    this.trailingContainer = trailingContainer;
    this.spacer = spacer;
    this.actionLabel = actionLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliArrowActionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.x;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.y;
      FrameLayout leadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (leadingContainer == null) {
        break missingId;
      }

      id = R.id.z;
      FrameLayout trailingContainer = ViewBindings.findChildViewById(rootView, id);
      if (trailingContainer == null) {
        break missingId;
      }

      id = R.id.A;
      // Space draws nothing, but it is still required: a null here stops binding like any other
      // missing view.
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.B;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      return new ViewDeliArrowActionBinding(rootView, arrowIcon, leadingContainer,
          trailingContainer, spacer, actionLabel);
    }
    // For example, if the icon and both containers are found but the Space is not, id holds the id
    // used for spacer and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
