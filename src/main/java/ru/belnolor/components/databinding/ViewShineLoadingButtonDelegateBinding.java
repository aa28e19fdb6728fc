/*
 * Binds a FrameLayout root and exposes its ShineLoaderView descendant as loader; bind looks the
 * loader up by id and refuses to build the binding without it.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;
import ru.belnolor.components.view.ShineLoaderView;

public final class ViewShineLoadingButtonDelegateBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ShineLoaderView loader;

  private ViewShineLoadingButtonDelegateBinding(FrameLayout rootView, ShineLoaderView loader) {
    this.rootView = rootView;
    this.loader = loader;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no descendant of id D0, the exception message carries that id's resource name; otherwise
   * the root is cast to FrameLayout, throwing ClassCastException for any other root type.
   */
  public static ViewShineLoadingButtonDelegateBinding bind(View rootView) {
    int id = R.id.D0;
    ShineLoaderView loader = ViewBindings.findChildViewById(rootView, id);
    if (loader == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewShineLoadingButtonDelegateBinding((FrameLayout) rootView, loader);
  }
}
