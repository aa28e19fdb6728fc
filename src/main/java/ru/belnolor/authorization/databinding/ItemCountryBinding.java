/*
 * Binds a ConstraintLayout row to its image and two text views. bind looks up g, k and n in turn
 * below the given root. It returns a holder when all three exist and otherwise throws a
 * NullPointerException with the first missing id's resource name.
 */
package ru.belnolor.authorization.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.authorization.R;

public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView nameText;

  /**
   * nameText and codeText are both TextView, so bind must pass them in this order or each field
   * receives the other's view.
   */
  private ItemCountryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView flagImage,
      @NonNull TextView nameText, @NonNull TextView codeText) {
    this.rootView = rootView;
    this.flagImage = flagImage;
    this.nameText = nameText;
    this.codeText = codeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.g;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.k;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.n;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      // The row's root must be a ConstraintLayout; any other root fails this cast with
      // ClassCastException.
      return new ItemCountryBinding((ConstraintLayout) rootView, flagImage, nameText, codeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
