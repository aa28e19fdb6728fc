/*
 * Binds a ConstraintLayout field row to six required children: an icon, a LinearLayout container,
 * a Switch, title and subtitle TextViews and a divider. bind looks up each id in order and returns
 * the binding only when none is null. The first null jumps to the shared error path, which
 * converts the current id into its resource name and throws a NullPointerException with it.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.registration.R;

public final class FieldSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Switch switchControl;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Разделитель поля
   */
  @NonNull
  public final View divider;

  private FieldSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull LinearLayout container, @NonNull Switch switchControl, @NonNull TextView title,
      @NonNull TextView subtitle, @NonNull View divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.container = container;
    this.switchControl = switchControl;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldSwitchBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error message. With icon, container and switchControl found but
    // title missing, id equals the title's id at the break, and subtitle and divider are never
    // looked up.
    missingId: {
      id = R.id.h;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.m;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.p;
      Switch switchControl = ViewBindings.findChildViewById(rootView, id);
      if (switchControl == null) {
        break missingId;
      }

      id = R.id.r;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.s;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.D;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new FieldSwitchBinding((ConstraintLayout) rootView, icon, container, switchControl,
          title, subtitle, divider);
    }
    // getResourceName maps the numeric id to a "package:type/entry" string. If the id is not a
    // known resource, it throws Resources.NotFoundException instead of the NullPointerException
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
