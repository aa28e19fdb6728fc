/*
 * Binds a ConstraintLayout root holding four AppCompatImageView descendants and one TextView, and
 * exposes them together with the root itself as container. bind looks the children up one at a
 * time and throws on the first missing one, so it either returns a fully populated binding or none
 * at all.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class WidgetChipActionBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageView firstIcon;

  public final AppCompatImageView secondIcon;

  public final AppCompatImageView thirdIcon;

  public final ConstraintLayout container;

  public final TextView label;

  public final AppCompatImageView lastIcon;

  private WidgetChipActionBinding(ConstraintLayout rootView, AppCompatImageView firstIcon,
      AppCompatImageView secondIcon, AppCompatImageView thirdIcon, ConstraintLayout container,
      TextView label, AppCompatImageView lastIcon) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.container = container;
    this.label = label;
    this.lastIcon = lastIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order is L0, M0, N0, P0, Q0, and id always holds the id last tried; for example, if
   * L0 is found but M0 is not, the break leaves id at M0 and the message ends with M0's resource
   * name.
   */
  public static WidgetChipActionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.L0;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.M0;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.N0;
      AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      // The root is cast here, between the icon and label lookups, so a non-ConstraintLayout root
      // with all three icons throws ClassCastException before P0 and Q0 are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.P0;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.Q0;
      AppCompatImageView lastIcon = ViewBindings.findChildViewById(rootView, id);
      if (lastIcon == null) {
        break missingId;
      }

      return new WidgetChipActionBinding((ConstraintLayout) rootView, firstIcon, secondIcon,
          thirdIcon, container, label, lastIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
