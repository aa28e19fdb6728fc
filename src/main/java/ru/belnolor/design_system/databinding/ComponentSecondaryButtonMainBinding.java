/*
 * Binds a secondary-button layout built around a LinearLayout container, holding an icon, a Lottie
 * animation and title, subtitle and description text views, looked up under R.id.g, R.id.W,
 * R.id.u0, R.id.Z0, R.id.H1 and R.id.X1. bind throws a NullPointerException naming the first ID
 * whose lookup returns null, and otherwise builds the binding from the six views and the root.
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

public final class ComponentSecondaryButtonMainBinding implements ViewBinding {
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

  @NonNull
  public final AppCompatTextView description;

  /**
   * Three AppCompatTextView parameters sit next to each other, so the order of subtitle, title and
   * description in bind's call decides which field gets which view.
   */
  private ComponentSecondaryButtonMainBinding(@NonNull View rootView,
      @NonNull LinearLayout container, @NonNull LottieAnimationView animation,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView description) {
    this.rootView = rootView;
    this.container = container;
    this.animation = animation;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
    this.description = description;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSecondaryButtonMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.g;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.W;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.u0;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // R.id.Z0 is the only animation here, unlike ComponentSecondaryButtonDescriptionBinding,
      // where it fills secondAnimation.
      id = R.id.Z0;
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.H1;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new ComponentSecondaryButtonMainBinding(rootView, container, animation, icon,
          subtitle, title, description);
    }
    // The container under R.id.g is checked first, so if it is missing the message names R.id.g
    // even when later views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
