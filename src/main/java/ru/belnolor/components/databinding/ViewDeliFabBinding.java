/*
 * Binds a floating action button layout by finding its one required ImageView under the root and
 * keeping it with the root.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewDeliFabBinding implements ViewBinding {

  @NonNull
  public final ImageView fabIcon;

  @NonNull
  private final View rootView;

  private ViewDeliFabBinding(@NonNull View rootView, @NonNull ImageView fabIcon) {
    this.rootView = rootView;
    this.fabIcon = fabIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliFabBinding bind(@NonNull View rootView) {
    int id = R.id.C;
    ImageView fabIcon = ViewBindings.findChildViewById(rootView, id);
    // A null lookup throws NullPointerException with the id's resource name, so a layout without
    // this child fails when bind runs rather than later when the icon is used.
    if (fabIcon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewDeliFabBinding(rootView, fabIcon);
  }
}
