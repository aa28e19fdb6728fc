/*
 * Binds an error placeholder layout to its icon and message views. bind looks up the icon first
 * and the message second. Both must be found, or a NullPointerException is thrown naming the first
 * id in that order that is absent. The root stays a plain View, so its layout type is not checked.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewErrorPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private ViewErrorPlaceholderBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Y;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.Z;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ViewErrorPlaceholderBinding(rootView, icon, message);
    }
    // Only reached through a break, when id still holds the resource of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
