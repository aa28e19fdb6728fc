/*
 * Binds a layout rooted in a FrameLayout to its single image view. bind finds the image by id and
 * throws a NullPointerException naming that id if it is absent. It then casts the root to
 * FrameLayout, which throws ClassCastException for any other root type.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewImageBlockDelegateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Imageview.
   */
  @NonNull
  public final AppCompatImageView image;

  private ViewImageBlockDelegateBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageBlockDelegateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b0;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root lacking the image reports the missing view
      // before its type is checked.
      return new ViewImageBlockDelegateBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
