/*
 * Binds an empty-state layout to its icon and message views. bind finds the icon and then the
 * message by id, returning a binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first absent one. The root is kept as a plain View.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewEmptyContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  private ViewEmptyContentBinding(@NonNull View rootView, @NonNull ImageView icon,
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
  public static ViewEmptyContentBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error after the labelled block can name the missing view.
    int id;
    missingId: {
      id = R.id.W;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.X;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ViewEmptyContentBinding(rootView, icon, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
