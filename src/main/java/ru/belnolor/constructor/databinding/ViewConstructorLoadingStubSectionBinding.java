/*
 * Binds a ConstraintLayout-rooted layout that holds five required image views. bind finds them in
 * the fixed order R.id.j through R.id.n and exposes them as public final fields. The first id not
 * found stops the search and is reported in a NullPointerException. Once all five exist, the root
 * is cast and stored twice, as rootLayout and as containerLayout. ViewConstructorSectionBinding
 * calls this bind on one of its child views.
 */
package ru.belnolor.constructor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.constructor.R;

public final class ViewConstructorLoadingStubSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final AppCompatImageView imageFour;

  @NonNull
  public final AppCompatImageView imageFive;

  /**
   * Refers to the same object as rootLayout, since bind sets both from the root view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  private ViewConstructorLoadingStubSectionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatImageView imageThree, @NonNull AppCompatImageView imageFour,
      @NonNull AppCompatImageView imageFive, @NonNull ConstraintLayout containerLayout) {
    this.rootLayout = rootLayout;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewConstructorLoadingStubSectionBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so after a break, id still names the view that was
    // missing. For example, a missing R.id.m skips the R.id.n lookup and the message reports
    // R.id.m.
    missingId: {
      id = R.id.j;
      AppCompatImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.k;
      AppCompatImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.l;
      AppCompatImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.m;
      AppCompatImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.n;
      AppCompatImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      // The cast runs only after all five images are found. A root that is not a ConstraintLayout
      // but has all five images therefore fails here with ClassCastException instead of the
      // missing-view exception.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ViewConstructorLoadingStubSectionBinding((ConstraintLayout) rootView, imageOne, imageTwo, imageThree, imageFour, imageFive, containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
