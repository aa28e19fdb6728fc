/*
 * Exposes a BadgeView as the root of a view binding through getRoot.
 */
package ru.belnolor.components.databinding;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.BadgeView;

public final class ViewDeliZoneBadgeBinding implements ViewBinding {

  private BadgeView rootView;

  @Override
  public BadgeView getRoot() {
    return rootView;
  }
}
