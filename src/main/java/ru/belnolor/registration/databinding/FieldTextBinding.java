/*
 * Binds a RelativeLayout text field to two ImageViews, icon and clearIcon, and two TextViews,
 * title and subtitle, all required. bind checks them in declaration order and builds the binding
 * once all four exist. Otherwise it reports the first absent id by resource name through a
 * NullPointerException.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.registration.R;

public final class FieldTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  private FieldTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView clearIcon, @NonNull TextView title, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.clearIcon = clearIcon;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldTextBinding bind(@NonNull View rootView) {
    int id;
    // All four lookups share the single id variable; declaring it outside the block keeps it in
    // scope for the error path after a break.
    missingId: {
      id = R.id.g;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.j;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.s;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.t;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout here, so a root of another type raises
      // ClassCastException at this point, after the children were already found.
      return new FieldTextBinding((RelativeLayout) rootView, icon, clearIcon, title, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
