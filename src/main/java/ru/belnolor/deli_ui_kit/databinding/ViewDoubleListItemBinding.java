/*
 * Wraps an inflated view tree that holds one image and two IconListItem rows, giving typed final
 * references to each. Instances come only from bind, because the constructor is private. bind
 * finds the three children by id in a fixed order and either returns a complete binding or throws.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;

public final class ViewDoubleListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final IconListItem firstListItem;

  @NonNull
  public final IconListItem secondListItem;

  private ViewDoubleListItemBinding(@NonNull View rootView,
      @NonNull AppCompatImageView imageView, @NonNull IconListItem firstListItem,
      @NonNull IconListItem secondListItem) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstListItem = firstListItem;
    this.secondListItem = secondListItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDoubleListItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after any break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.s0;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.t0;
      IconListItem firstListItem = ViewBindings.findChildViewById(rootView, id);
      if (firstListItem == null) {
        break missingId;
      }

      id = R.id.u0;
      IconListItem secondListItem = ViewBindings.findChildViewById(rootView, id);
      if (secondListItem == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views, so every @NonNull field is
      // filled.
      return new ViewDoubleListItemBinding(rootView, imageView, firstListItem, secondListItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
