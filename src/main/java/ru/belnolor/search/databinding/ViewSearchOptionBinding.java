/*
 * Binds a LinearLayout root to an AppCompatImageView and a TextView found by id, and also exposes
 * the root as container. bind resolves x, then y, and either builds the binding or throws
 * NullPointerException naming the absent id.
 */
package ru.belnolor.search.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.search.R;

public final class ViewSearchOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView optionIcon;

  /**
   * Assigned the root in bind, so it refers to the same LinearLayout that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView optionText;

  private ViewSearchOptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView optionIcon, @NonNull LinearLayout container,
      @NonNull TextView optionText) {
    this.rootView = rootView;
    this.optionIcon = optionIcon;
    this.container = container;
    this.optionText = optionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.x;
      AppCompatImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      // The cast here, between the x and y lookups, throws ClassCastException for a root that is
      // not a LinearLayout. id still holds x, but it is not used on that path.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.y;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      return new ViewSearchOptionBinding((LinearLayout) rootView, optionIcon, container,
          optionText);
    }
    // Only a null lookup leads here, and the resource name of the failed id is appended to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
