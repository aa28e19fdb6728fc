/*
 * Looks up the title text and the Lottie loader of the merged button layout once, in bind, and
 * keeps them as final fields so callers never search for them again. The root is stored exactly as
 * passed, with no cast, so any parent view that directly holds these two children can be bound. If
 * either child is absent, bind throws instead of returning a binding with a null field.
 */
package ru.belnolor.account_subscriptions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatTextView;
import com.airbnb.lottie.LottieAnimationView;
import ru.belnolor.account_subscriptions.R;

/**
 * Binding for the 32 button (component_button_32, merged into Button32): its title and loader animation.
 */
public final class ComponentButton32Binding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final LottieAnimationView animationView;

  private ComponentButton32Binding(@NonNull View rootView, @NonNull AppCompatTextView titleView, @NonNull LottieAnimationView animationView) {
    this.root = rootView;
    this.titleView = titleView;
    this.animationView = animationView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ComponentButton32Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a failed lookup the code past the
    // labelled block knows which view was missing.
    int id;
    // Each failed lookup breaks out of this labelled block. The method returns from inside it only
    // when both children are found; otherwise control falls through to the throw below.
    missingId: {
      id = R.id.title_view;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      return new ComponentButton32Binding(rootView, titleView, animationView);
    }
    // getResourceName turns the int id into its full resource name (package:type/entry form) for
    // the message. It throws Resources.NotFoundException itself if the id is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
