/*
 * Binds the header content layout: a ConstraintLayout root holding barriers, nested layouts, a
 * Chip32, a Divider, image and Lottie views, two text views and a Space. bind resolves twenty
 * children beneath the root one at a time in a fixed order, and builds the binding only after all
 * of them have been found. The root is also exposed as constraintLayout3, and
 * ComponentBottomSheetHeaderBinding calls this bind on its included content view. The first failed
 * lookup puts the resource name of its id into a thrown NullPointerException.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_32.Chip32;
import ru.belnolor.design_system.components.divider.Divider;

public final class ComponentBottomSheetHeaderContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier startBarrier;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final Chip32 chip32;

  @NonNull
  public final View view;

  @NonNull
  public final Divider divider;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView imageView2;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  @NonNull
  public final AppCompatImageView imageView3;

  @NonNull
  public final AppCompatImageView imageView4;

  @NonNull
  public final View view2;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final AppCompatTextView textView2;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatImageView imageView6;

  /**
   * The 22 parameters follow the lookup order in bind, and constraintLayout3 sits where the root
   * cast happens. rootView and constraintLayout3 are the same object. A call site that swaps two
   * arguments of the same type, such as imageView and imageView2, would still compile but bind the
   * wrong views.
   */
  private ComponentBottomSheetHeaderContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier startBarrier, @NonNull Barrier endBarrier,
      @NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout,
      @NonNull ConstraintLayout constraintLayout2, @NonNull Chip32 chip32, @NonNull View view,
      @NonNull Divider divider, @NonNull FrameLayout frameLayout2,
      @NonNull ConstraintLayout constraintLayout3, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView imageView2, @NonNull LottieAnimationView lottieAnimationView,
      @NonNull AppCompatImageView imageView3, @NonNull AppCompatImageView imageView4,
      @NonNull View view2, @NonNull AppCompatTextView textView,
      @NonNull AppCompatImageView imageView5, @NonNull AppCompatTextView textView2,
      @NonNull Space space, @NonNull AppCompatImageView imageView6) {
    this.rootView = rootView;
    this.startBarrier = startBarrier;
    this.endBarrier = endBarrier;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.constraintLayout2 = constraintLayout2;
    this.chip32 = chip32;
    this.view = view;
    this.divider = divider;
    this.frameLayout2 = frameLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.lottieAnimationView = lottieAnimationView;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.view2 = view2;
    this.textView = textView;
    this.imageView5 = imageView5;
    this.textView2 = textView2;
    this.space = space;
    this.imageView6 = imageView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBottomSheetHeaderContentBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Each null result breaks out of this labelled block while id still holds the id just tried,
    // so later ids are never checked. For example, if every lookup through R.id.F0 succeeds and
    // R.id.G0 finds nothing, the message names R.id.G0 even if R.id.H0 is absent too. If a view is
    // found under an id but is of another class, its typed assignment throws ClassCastException
    // instead of taking this path.
    missingId: {
      id = R.id.a;
      Barrier startBarrier = ViewBindings.findChildViewById(rootView, id);
      if (startBarrier == null) {
        break missingId;
      }

      id = R.id.b;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.e;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.f;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.j;
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.K;
      Chip32 chip32 = ViewBindings.findChildViewById(rootView, id);
      if (chip32 == null) {
        break missingId;
      }

      // view is typed as plain View, so a view of any class carrying R.id.P passes. Only its
      // absence can fail this step, not its class, and the same holds for view2.
      id = R.id.P;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.i0;
      Divider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.p0;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      // The root is cast, not searched for, because findChildViewById only looks beneath the root.
      // The cast runs after nine lookups, so a ViewGroup root that is not a ConstraintLayout
      // throws ClassCastException only once those nine views have been found.
      ConstraintLayout constraintLayout3 = (ConstraintLayout) rootView;

      id = R.id.v0;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.w0;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.F0;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimationView == null) {
        break missingId;
      }

      id = R.id.G0;
      AppCompatImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.H0;
      AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.G1;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.H1;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.L1;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      // findChildViewById returns the first match as it walks the root's children in order. If two
      // views under this root shared R.id.X1, the one reached first would be bound.
      id = R.id.X1;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.a2;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.d2;
      AppCompatImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // The root is passed twice: first as rootView and again further down the list as
      // constraintLayout3.
      return new ComponentBottomSheetHeaderContentBinding((ConstraintLayout) rootView, startBarrier,
          endBarrier, constraintLayout, frameLayout, constraintLayout2, chip32, view, divider,
          frameLayout2, constraintLayout3, imageView, imageView2, lottieAnimationView, imageView3,
          imageView4, view2, textView, imageView5, textView2, space, imageView6);
    }
    // getResourceName turns the id into package:type/entry text. If the id has no name, it throws
    // Resources.NotFoundException, which replaces this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
