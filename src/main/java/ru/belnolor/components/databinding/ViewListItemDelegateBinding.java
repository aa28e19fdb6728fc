/*
 * Wraps a layout whose root is itself an IconListItem, exposed as both getRoot and the public item
 * field, one and the same object. bind rejects a null root with a NullPointerException and casts
 * anything else, so a root of another type throws ClassCastException.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;

public final class ViewListItemDelegateBinding implements ViewBinding {
  @NonNull
  private final IconListItem rootView;

  /**
   * Делегат.
   */
  @NonNull
  public final IconListItem item;

  private ViewListItemDelegateBinding(@NonNull IconListItem rootView,
      @NonNull IconListItem item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public IconListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemDelegateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    IconListItem item = (IconListItem) rootView;

    return new ViewListItemDelegateBinding((IconListItem) rootView, item);
  }
}
