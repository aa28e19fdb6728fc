/*
 * Binds a secondary-button layout with a constraint Barrier, an icon, two Lottie animations and
 * title, subtitle and description text views, looked up under R.id.w, R.id.W, R.id.u0, R.id.x0,
 * R.id.Z0, R.id.H1 and R.id.X1. bind requires every one: the first lookup returning null ends the
 * labeled block and leads to a NullPointerException naming that ID's resource. On success, the
 * private constructor stores the seven views and the root as final fields.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.design_system.R;

public final class ComponentSecondaryButtonDescriptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LottieAnimationView secondAnimation;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView description;

  private ComponentSecondaryButtonDescriptionBinding(@NonNull View rootView,
      @NonNull Barrier barrier, @NonNull LottieAnimationView animation,
      @NonNull AppCompatImageView icon, @NonNull LottieAnimationView secondAnimation,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView description) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.animation = animation;
    this.icon = icon;
    this.secondAnimation = secondAnimation;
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
  public static ComponentSecondaryButtonDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.w;
      // A Barrier is a layout helper rather than a drawn widget, but it is still required here,
      // and its absence fails the whole bind.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.W;
      // R.id.W is bound as title here, whereas ComponentPrimaryButtonBinding takes its title from
      // R.id.H1, which this class binds as subtitle.
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.u0;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.x0;
      // animation comes from R.id.x0 and secondAnimation from R.id.Z0. Both are
      // LottieAnimationView, so mixing up the two IDs or the two arguments compiles without
      // complaint.
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.Z0;
      LottieAnimationView secondAnimation = ViewBindings.findChildViewById(rootView, id);
      if (secondAnimation == null) {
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

      // Arguments follow the constructor's order, not the lookup order above.
      return new ComponentSecondaryButtonDescriptionBinding(rootView, barrier, animation, icon,
          secondAnimation, subtitle, title, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
