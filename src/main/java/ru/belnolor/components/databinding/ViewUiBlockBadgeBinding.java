/*
 * Wraps a BadgeView root and exposes that same view as badge; bind performs no descendant lookup.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.BadgeView;

public final class ViewUiBlockBadgeBinding implements ViewBinding {
  private final BadgeView rootView;

  public final BadgeView badge;

  private ViewUiBlockBadgeBinding(BadgeView rootView, BadgeView badge) {
    this.rootView = rootView;
    this.badge = badge;
  }

  @Override
  public BadgeView getRoot() {
    return rootView;
  }

  /**
   * A null root throws NullPointerException with message rootView; any other non-BadgeView root
   * fails at the cast with ClassCastException.
   */
  public static ViewUiBlockBadgeBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    BadgeView badge = (BadgeView) rootView;

    return new ViewUiBlockBadgeBinding((BadgeView) rootView, badge);
  }
}
