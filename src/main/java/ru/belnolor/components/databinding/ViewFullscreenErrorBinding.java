/*
 * Binds a full-screen error layout rooted in a LinearLayout to its title, subtitle and detail text
 * views. bind looks them up in that order and throws at the first one absent, naming its resource.
 * The root is cast to LinearLayout and kept both as the private rootView, returned by getRoot, and
 * as the public container field.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewFullscreenErrorBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Подробности.
   */
  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout container;

  /**
   * Parameters follow the field order detail, subtitle, title, not the title, subtitle, detail
   * order in which bind finds them. Because all three are TextViews, a call that reorders the
   * arguments would swap views without a compile error.
   */
  private ViewFullscreenErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailView, @NonNull TextView subtitleView, @NonNull TextView titleView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullscreenErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.f;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.g;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.h;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      return new ViewFullscreenErrorBinding((LinearLayout) rootView, detailView, subtitleView,
          titleView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
