/*
 * Wraps an IconListItem root, exposed again as item, so the binding holds one view under two
 * names.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;

public final class WidgetInsuranceCollapsedBinding implements ViewBinding {
  private final IconListItem rootView;

  public final IconListItem item;

  private WidgetInsuranceCollapsedBinding(IconListItem rootView, IconListItem item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  public IconListItem getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException with message rootView for a null root; a root of another class
   * throws ClassCastException at the cast.
   */
  public static WidgetInsuranceCollapsedBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    IconListItem item = (IconListItem) rootView;

    return new WidgetInsuranceCollapsedBinding((IconListItem) rootView, item);
  }
}
