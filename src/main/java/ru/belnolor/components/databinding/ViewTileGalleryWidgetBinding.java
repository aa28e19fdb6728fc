/*
 * Binds a root of any View type whose descendant with id p0 is a FlexboxLayout, exposed as
 * flexbox.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

import ru.belnolor.components.R;

public final class ViewTileGalleryWidgetBinding implements ViewBinding {
  private final View rootView;

  public final FlexboxLayout flexbox;

  private ViewTileGalleryWidgetBinding(View rootView, FlexboxLayout flexbox) {
    this.rootView = rootView;
    this.flexbox = flexbox;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is stored uncast, so only the p0 lookup can fail; a null result throws
   * NullPointerException carrying that id's resource name.
   */
  public static ViewTileGalleryWidgetBinding bind(View rootView) {
    int id = R.id.p0;
    FlexboxLayout flexbox = ViewBindings.findChildViewById(rootView, id);
    if (flexbox == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewTileGalleryWidgetBinding(rootView, flexbox);
  }
}
