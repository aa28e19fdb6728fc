/*
 * Binds a RelativeLayout field to five required children: two ImageViews, a title TextView, a
 * subtitle TextView and a divider View. bind resolves them strictly in that order, so the reported
 * failure is always the earliest missing child. With icon and arrowIcon present but title absent,
 * the message names the title id, and subtitle and divider are never searched.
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

public final class FieldOpenListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Разделитель поля
   */
  @NonNull
  public final View divider;

  private FieldOpenListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView arrowIcon, @NonNull TextView title, @NonNull TextView subtitle,
      @NonNull View divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.arrowIcon = arrowIcon;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldOpenListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup searches the children of rootView for one id. A null result is treated as a
    // layout that lacks the view, since every field of this binding is non-null.
    missingId: {
      id = R.id.f;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.i;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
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

      id = R.id.D;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The constructor is reached only with all five references non-null, which is what the
      // @NonNull field annotations promise callers.
      return new FieldOpenListBinding((RelativeLayout) rootView, icon, arrowIcon, title, subtitle,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
