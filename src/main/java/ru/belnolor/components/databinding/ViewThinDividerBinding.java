/*
 * Binds a FrameLayout root that holds a descendant View with id E0, exposing the child as divider
 * and the root itself a second time as layout.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewThinDividerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final View divider;

  public final FrameLayout layout;

  private ViewThinDividerBinding(FrameLayout rootView, View divider, FrameLayout layout) {
    this.rootView = rootView;
    this.divider = divider;
    this.layout = layout;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The divider lookup runs before any cast; if it is missing, the exception names E0's resource
   * name, else layout and rootView get the same FrameLayout.
   */
  public static ViewThinDividerBinding bind(View rootView) {
    int id = R.id.E0;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    FrameLayout layout = (FrameLayout) rootView;

    return new ViewThinDividerBinding((FrameLayout) rootView, divider, layout);
  }
}
