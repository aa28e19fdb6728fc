/*
 * Holds typed references to two image views and two text views found under one root view; bind
 * searches their ids in a fixed order and either returns a binding holding all four or throws a
 * NullPointerException naming the first id it could not find.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentListItemMediumBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView firstIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView secondIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView firstText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView secondText;

  /**
   * The two icons and the two texts each share a type, so the argument order must match bind's
   * call; a swap would compile and bind the wrong views.
   */
  private ComponentListItemMediumBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView firstIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView secondIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView firstText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView secondText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  /**
   * A view found with one of these ids but of another class fails with ClassCastException at the
   * assignment instead of at the null check.
   */
  @androidx.annotation.NonNull
  public static ComponentListItemMediumBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // If, say, both icons are found and firstText is not, the break leaves id at firstText's id,
    // and secondText is never looked up.
    missingId: {
      id = R.id.u0;
      androidx.appcompat.widget.AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.z0;
      androidx.appcompat.widget.AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.H1;
      androidx.appcompat.widget.AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.X1;
      androidx.appcompat.widget.AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ComponentListItemMediumBinding(rootView, firstIcon, secondIcon, firstText,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
