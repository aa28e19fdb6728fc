/*
 * Binds a subscription toggle row: bind() finds a Switch, a FrameLayout and a title TextView below
 * a given root, then wraps them with the root ConstraintLayout in a holder of final fields.
 * Callers pass an inflated root once and then set the title and switch state through the public
 * fields; a missing child aborts binding with a NullPointerException that names its resource.
 */
package ru.belnolor.settings.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.settings.R;

public final class ViewSubscriptionSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch subscriptionSwitch;

  @NonNull
  public final FrameLayout switchContainer;

  @NonNull
  public final TextView titleText;

  private ViewSubscriptionSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch subscriptionSwitch, @NonNull FrameLayout switchContainer,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.subscriptionSwitch = subscriptionSwitch;
    this.switchContainer = switchContainer;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubscriptionSwitcherBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing one is reported by its id.
    int id;
    // Each null lookup breaks out here with id naming that view; for example, if
    // subscriptionSwitch and switchContainer are found but titleText is not, the message ends with
    // the resource name of titleText.
    missingId: {
      id = R.id.subscriptionSwitch;
      Switch subscriptionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSwitch == null) {
        break missingId;
      }

      id = R.id.switchContainer;
      FrameLayout switchContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchContainer == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewSubscriptionSwitcherBinding((ConstraintLayout) rootView, subscriptionSwitch,
          switchContainer, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
