/*
 * Holds typed references to a Lottie animation view, a constraint layout and a text view found
 * under one root view; bind looks them up in that order and either builds the binding or throws a
 * NullPointerException naming the first missing id.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentMapToastBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final com.airbnb.lottie.LottieAnimationView animation;

  @androidx.annotation.NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout layout;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.AppCompatTextView text;

  private ComponentMapToastBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull com.airbnb.lottie.LottieAnimationView animation,
      @androidx.annotation.NonNull androidx.constraintlayout.widget.ConstraintLayout layout,
      @androidx.annotation.NonNull androidx.appcompat.widget.AppCompatTextView text) {
    this.rootView = rootView;
    this.animation = animation;
    this.layout = layout;
    this.text = text;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  /**
   * A view with one of these ids but another class fails with ClassCastException at the assignment
   * rather than reaching the null check.
   */
  @androidx.annotation.NonNull
  public static ComponentMapToastBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // A null result breaks out of this block with id left at the failed lookup, so if only the
    // text view is missing, the message names its id after the other two were found.
    missingId: {
      id = R.id.Z0;
      com.airbnb.lottie.LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.t1;
      androidx.constraintlayout.widget.ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.X1;
      androidx.appcompat.widget.AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ComponentMapToastBinding(rootView, animation, layout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
