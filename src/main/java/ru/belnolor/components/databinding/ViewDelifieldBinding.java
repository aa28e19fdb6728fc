/*
 * Binds a field layout. bind looks up eight required children under the given root in a fixed
 * order: a notification badge, a container, a divider, three TextViews and two ImageViews. It
 * passes them with the uncast root to the private constructor. id is overwritten before each
 * lookup, so when one returns null the break leaves it naming that view. The method then throws
 * NullPointerException with that resource name, and nothing past the first missing view is looked
 * up.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;
import ru.belnolor.design_system.components.badge_notification.BadgeNotification;

public final class ViewDelifieldBinding implements ViewBinding {

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final BadgeNotification notification;

  /**
   * Stored as the plain View given to bind, with no cast applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView valueText;

  /**
   * The parameter order matches the lookup order in bind, not the field declaration order, so both
   * must change together.
   */
  private ViewDelifieldBinding(@NonNull View rootView, @NonNull BadgeNotification notification,
      @NonNull LinearLayout container, @NonNull View divider, @NonNull TextView titleText,
      @NonNull ImageView leadingIcon, @NonNull TextView valueText,
      @NonNull ImageView trailingIcon, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.notification = notification;
    this.container = container;
    this.divider = divider;
    this.titleText = titleText;
    this.leadingIcon = leadingIcon;
    this.valueText = valueText;
    this.trailingIcon = trailingIcon;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelifieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.D;
      BadgeNotification notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.E;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.F;
      // Typed as a plain View, so a view of any type under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.G;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.H;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.I;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.J;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.K;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      return new ViewDelifieldBinding(rootView, notification, container, divider, titleText,
          leadingIcon, valueText, trailingIcon, hintText);
    }
    // For example, if the first five lookups succeed and the one for valueText returns null, id
    // still holds the id used for valueText and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
