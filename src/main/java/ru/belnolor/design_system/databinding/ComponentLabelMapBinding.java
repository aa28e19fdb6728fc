/*
 * Holds typed references to two image views and a text view found under one root view; the static
 * bind method finds them by id in that order and either builds the binding or throws a
 * NullPointerException naming the first absent id.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentLabelMapBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView firstIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView secondIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView text;

  /**
   * Both icons share one type, so swapping them here or in bind's call would compile but wire the
   * wrong views.
   */
  private ComponentLabelMapBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView firstIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView secondIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView text) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.text = text;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ComponentLabelMapBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // A null from any lookup leaves this labelled block early; id keeps the value of that lookup,
    // so the throw below reports exactly the view that was missing.
    missingId: {
      id = R.id.V0;
      androidx.appcompat.widget.AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.s1;
      androidx.appcompat.widget.AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.X1;
      androidx.appcompat.widget.AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ComponentLabelMapBinding(rootView, firstIcon, secondIcon, text);
    }
    // getResourceName turns the int id back into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
