/*
 * Wraps the views of a layout whose root is a LinearLayout in typed, non-null fields. bind looks
 * up each required child under the given root by resource id and stops at the first lookup that
 * returns null, throwing a NullPointerException that names the missing id's resource. When every
 * lookup succeeds, it passes the found views to the private constructor, and getRoot returns the
 * root view.
 */
package ru.belnolor.search.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.search.R;

public final class WidgetFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final LottieAnimationView secondAnimationView;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded; this is
   * what lets all the fields be non-null.
   */
  private WidgetFiltersBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull LinearLayout layout, @NonNull ConstraintLayout constraintLayout,
      @NonNull AppCompatImageView imageView, @NonNull LottieAnimationView animationView,
      @NonNull LottieAnimationView secondAnimationView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.layout = layout;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.animationView = animationView;
    this.secondAnimationView = secondAnimationView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFiltersBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message then names.
    int id;
    missingId: {
      id = R.id.a;
      // findChildViewById searches the descendants of rootView. A null result breaks out at once,
      // so the later lookups are skipped and only the first missing id is reported.
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root itself fills this field, so layout and getRoot() return the same object. A root
      // that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.x;
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.y;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.z;
      LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.A;
      LottieAnimationView secondAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (secondAnimationView == null) {
        break missingId;
      }

      id = R.id.B;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new WidgetFiltersBinding((LinearLayout) rootView, barrier, layout, constraintLayout,
          imageView, animationView, secondAnimationView, textView);
    }
    // getResourceName returns the full "package:type/entry" name, which makes the message readable
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
