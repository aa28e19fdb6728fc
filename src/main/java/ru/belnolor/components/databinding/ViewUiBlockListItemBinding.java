/*
 * Implements ViewBinding with an IconListItem root; getRoot returns the rootView field typed as
 * IconListItem.
 */
package ru.belnolor.components.databinding;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;

public final class ViewUiBlockListItemBinding implements ViewBinding {
  private IconListItem rootView;

  @Override
  public IconListItem getRoot() {
    return rootView;
  }
}
