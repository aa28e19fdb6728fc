/*
 * Holds typed references to seven child views under one root view: a guideline, a linear layout, a
 * label and a value text view, two image views and a constraint layout container. The static bind
 * method looks the ids up in a fixed order and builds an instance only when all seven are present.
 * The first missing id ends the search and is reported by resource name in a NullPointerException.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentLabelBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept as given to bind and returned unchanged by getRoot.
   */
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat linearLayout;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView labelText;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView firstIcon;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatImageView secondIcon;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout container;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView valueText;

  /**
   * Only bind calls this; labelText and valueText share a type, as do firstIcon and secondIcon, so
   * swapping their positions here or in the call would compile yet bind the wrong views.
   */
  private ComponentLabelBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.Guideline guideline,
      @androidx.annotation.NonNull androidx.appcompat.widget.LinearLayoutCompat linearLayout,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView labelText,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView firstIcon,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatImageView secondIcon,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout container,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView valueText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.linearLayout = linearLayout;
    this.labelText = labelText;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.container = container;
    this.valueText = valueText;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  /**
   * A view that has one of these ids but a different class than the field expects fails with
   * ClassCastException at the assignment, not with the missing-id exception.
   */
  @androidx.annotation.NonNull
  public static ComponentLabelBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // Every null result breaks to the code after this block; only a run where all seven lookups
    // succeed reaches the return.
    missingId: {
      id = R.id.n;
      androidx.constraintlayout.widget.Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.W;
      androidx.appcompat.widget.LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.Y;
      androidx.appcompat.widget.AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.l0;
      androidx.appcompat.widget.AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.u0;
      androidx.appcompat.widget.AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.t1;
      androidx.constraintlayout.widget.ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.X1;
      androidx.appcompat.widget.AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new ComponentLabelBinding(rootView, guideline, linearLayout, labelText, firstIcon,
          secondIcon, container, valueText);
    }
    // For example, if the guideline, linear layout and label text are found but firstIcon is not,
    // id still holds firstIcon's id, so its resource name goes into the message and the last three
    // lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
