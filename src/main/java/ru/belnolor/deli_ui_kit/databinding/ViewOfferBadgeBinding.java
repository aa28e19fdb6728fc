/*
 * Wraps an inflated badge layout and holds typed references to its root, two image views and a
 * text view. bind() looks up each child by id in a fixed order and stops at the first one that is
 * missing. It then throws with that id's resource name instead of returning a partial holder.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

public final class ViewOfferBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final AppCompatTextView title;

  private ViewOfferBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfferBadgeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break always leaves the failing id
    // for the error message.
    missingId: {
      id = R.id.r0;
      AppCompatImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      // Lookups run in order r0, s0, M0, so when several are missing the exception names only the
      // first.
      id = R.id.s0;
      AppCompatImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // container is the root itself cast to ConstraintLayout, not a looked-up child, so it and
      // rootView are the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.M0;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // leftIcon and rightIcon share a type, so swapping these two arguments would still compile
      // and silently mix up the icons.
      return new ViewOfferBadgeBinding((ConstraintLayout) rootView, leftIcon, rightIcon, container,
          title);
    }
    // For example, if s0 is absent, id holds R.id.s0 here and the message ends with that id's
    // package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
