/*
 * Gives typed access to a ScreenCloseView, a GalleryIndicatorView and a TextView under a root view
 * of any type. The bind method resolves the three children by ID in a fixed order. It throws a
 * NullPointerException naming the first ID that is absent.
 */
package ru.belnolor.gallery_ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ScreenCloseView;
import ru.belnolor.gallery_ui.R;
import ru.belnolor.gallery_ui.ui.view.GalleryIndicatorView;

public final class ViewGalleryToolbarBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ScreenCloseView closeView;

  @NonNull
  public final GalleryIndicatorView indicatorView;

  @NonNull
  public final TextView titleView;

  private ViewGalleryToolbarBinding(@NonNull View root, @NonNull ScreenCloseView closeView,
      @NonNull GalleryIndicatorView indicatorView, @NonNull TextView titleView) {
    this.root = root;
    this.closeView = closeView;
    this.indicatorView = indicatorView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Unlike the photo binding, rootView is kept uncast, so any View subclass works as the root as
   * long as it holds all three children.
   */
  @NonNull
  public static ViewGalleryToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.d;
      ScreenCloseView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.e;
      GalleryIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.f;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewGalleryToolbarBinding(rootView, closeView, indicatorView, titleView);
    }
    // Reached only through a break from the labeled block. getResourceName turns the stored
    // integer ID into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
