/*
 * Binds a layout whose root is a SwitcherListItem and exposes that same view twice, as the root
 * and as switcher.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.list_item.switcher.SwitcherListItem;

public final class ViewSwitchListItemDelegateBinding implements ViewBinding {
  private final SwitcherListItem rootView;

  public final SwitcherListItem switcher;

  private ViewSwitchListItemDelegateBinding(SwitcherListItem rootView, SwitcherListItem switcher) {
    this.rootView = rootView;
    this.switcher = switcher;
  }

  @Override
  public SwitcherListItem getRoot() {
    return rootView;
  }

  /**
   * A null root fails with NullPointerException naming rootView; a non-null root that is not a
   * SwitcherListItem fails at the cast with ClassCastException.
   */
  public static ViewSwitchListItemDelegateBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SwitcherListItem switcher = (SwitcherListItem) rootView;

    return new ViewSwitchListItemDelegateBinding((SwitcherListItem) rootView, switcher);
  }
}
