/*
 * Binds a ConstraintLayout root to six required children (a constraint Group, a title TextView,
 * two ImageViews, a ProgressBar and a plain divider View) plus a container field that is the root
 * itself. bind resolves the children in a fixed order and throws NullPointerException naming the
 * first one absent, or returns an immutable binding over all of them.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.registration.R;

public final class ViewRegistrationDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Group draws nothing; in ConstraintLayout it applies its visibility to the views it
   * references, so hiding it hides those views together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView actionIcon;

  private ViewRegistrationDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group group, @NonNull TextView titleText, @NonNull ImageView iconView,
      @NonNull ProgressBar progressBar, @NonNull View divider,
      @NonNull ConstraintLayout container, @NonNull ImageView actionIcon) {
    this.rootView = rootView;
    this.group = group;
    this.titleText = titleText;
    this.iconView = iconView;
    this.progressBar = progressBar;
    this.divider = divider;
    this.container = container;
    this.actionIcon = actionIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRegistrationDocumentBinding bind(@NonNull View rootView) {
    // After a break, id still holds the lookup that failed; e.g. if both the progress bar and the
    // action icon are missing, the progress bar's id is reported because the search stops there.
    int id;
    missingId: {
      id = R.id.e;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.I;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.J;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.K;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.L;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Uses the root directly instead of a lookup; the cast throws ClassCastException for a root
      // that is not a ConstraintLayout, and this runs only after the first five lookups succeed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.M;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      return new ViewRegistrationDocumentBinding((ConstraintLayout) rootView, group, titleText,
          iconView, progressBar, divider, container, actionIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
