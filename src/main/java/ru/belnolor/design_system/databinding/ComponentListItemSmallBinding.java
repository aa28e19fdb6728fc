/*
 * Holds typed references to a guideline, two image views and two text views found under one root
 * view. The static bind method finds the five ids in a fixed order and builds the binding only
 * when all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentListItemSmallBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot.
   */
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView firstIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView secondIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView firstText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView secondText;

  /**
   * Only bind calls this; since the icons and the texts come in same-typed pairs, the parameter
   * order has to match that call by position.
   */
  private ComponentListItemSmallBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline guideline,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView firstIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView secondIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView firstText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView secondText) {
    this.rootView = rootView;
    this.guideline = guideline;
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
   * Each lookup casts to the field's declared type, so a view with the id but a different class
   * throws ClassCastException at the assignment.
   */
  @androidx.annotation.NonNull
  public static ComponentListItemSmallBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // Any null result jumps past the return to the throw below; id is set just before each lookup,
    // so it always names the one that failed.
    missingId: {
      id = R.id.l;
      androidx.constraintlayout.widget.Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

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

      id = R.id.b2;
      androidx.appcompat.widget.AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.c2;
      androidx.appcompat.widget.AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ComponentListItemSmallBinding(rootView, guideline, firstIcon, secondIcon,
          firstText, secondText);
    }
    // For example, a missing guideline stops the search at once, and the message names the
    // guideline's id while the four other ids go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
