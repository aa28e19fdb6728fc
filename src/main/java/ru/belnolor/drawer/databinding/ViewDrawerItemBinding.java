/*
 * Binds one drawer item row rooted in a ConstraintLayout: a badge, an icon and a title, plus the
 * root again as containerLayout. bind resolves three ids in order, aliases the root, and returns
 * the holder or throws naming the first id not found.
 */
package ru.belnolor.drawer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.compose.badge.BadgeComposeView;
import ru.belnolor.drawer.R;

public final class ViewDrawerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeComposeView badgeView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  /**
   * Same object as rootView, so changes made through containerLayout and through getRoot act on
   * one view.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  private ViewDrawerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeComposeView badgeView, @NonNull ImageView iconView, @NonNull TextView titleView,
      @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrawerItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badgeView;
      BadgeComposeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // The field names drop the item prefix of their ids: iconView is bound from itemIconView and
      // titleView from itemTitleView.
      id = R.id.itemIconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.itemTitleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Not a lookup: the container is the root itself, so it can never be reported missing; a
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ViewDrawerItemBinding((ConstraintLayout) rootView, badgeView, iconView, titleView,
          containerLayout);
    }
    // Only the three looked-up ids can reach this point, and the error names the first absent one,
    // for example badgeView if the row has no badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
