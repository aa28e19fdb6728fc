/*
 * Binds an info row of a title text, an icon and a value text, looked up under R.id.R0, R.id.p1
 * and R.id.X1. bind stops at the first missing view and throws a NullPointerException naming its
 * resource. Otherwise it builds the binding, whose getRoot returns the view that was passed in.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentRentInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView value;

  /**
   * Parameter order (title, icon, value) differs from field declaration order. title and value
   * share a type, so only the order in bind's call keeps them apart.
   */
  private ComponentRentInfoBinding(@NonNull View rootView, @NonNull AppCompatTextView title,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView value) {
    this.rootView = rootView;
    this.title = title;
    this.icon = icon;
    this.value = value;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRentInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.R0;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.p1;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ComponentRentInfoBinding(rootView, title, icon, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
