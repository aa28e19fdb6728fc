/*
 * Binds a primary-button layout: a LinearLayout container, an icon, a Lottie animation and title
 * and subtitle text views, found in that order under R.id.g, R.id.u0, R.id.Z0, R.id.H1 and
 * R.id.X1. bind stops at the first lookup that returns null and throws a NullPointerException
 * naming that resource. Otherwise it hands all five views and the root to the private constructor,
 * and getRoot returns the root unchanged.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.design_system.R;

public final class ComponentPrimaryButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private ComponentPrimaryButtonBinding(@NonNull View rootView, @NonNull LinearLayout container,
      @NonNull LottieAnimationView animation, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.animation = animation;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPrimaryButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.g;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // R.id.u0 names an AppCompatImageView here but a Chip24 in ComponentPhotoPreviewBinding. IDs
      // are looked up only within this root, so the same constant can name different view classes
      // in different layouts.
      id = R.id.u0;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Z0;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.H1;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // subtitle and title are both AppCompatTextView and are passed positionally, so their order
      // here must match the constructor's.
      return new ComponentPrimaryButtonBinding(rootView, container, animation, icon, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
