/*
 * Wraps an inflated geo-zones widget and holds typed references to a ConstraintLayout, an image
 * view and a text view found under its root. bind() looks them up by id in order c, d, e and
 * throws at the first one that is missing. Otherwise it returns a holder built from all three.
 */
package ru.belnolor.geo_zones.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.geo_zones.R;

public final class WidgetGeoZonesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView text;

  private WidgetGeoZonesBinding(@NonNull View rootView, @NonNull ConstraintLayout layout,
      @NonNull AppCompatImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.layout = layout;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGeoZonesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike bindings that reuse the root as their container, layout here is a separate child
      // found by id c.
      id = R.id.c;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.d;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.e;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, so any view type can be passed in as the
      // root.
      return new WidgetGeoZonesBinding(rootView, layout, icon, text);
    }
    // Only reached through a break, so id holds whichever of c, d or e was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
