/*
 * Binds a plain View root that holds a title TextView and a subtitle TextView. bind finds the
 * title first, then the subtitle, and throws naming whichever is missing first. The root is kept
 * as a View with no cast, so any view type can serve as the root.
 */
package ru.belnolor.camera.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.camera.R;

public final class ViewCameraDescriptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Takes the subtitle before the title, the reverse of the lookup order in bind. Both are
   * TextViews, so swapping them compiles and would show each text in the other view.
   */
  private ViewCameraDescriptionBinding(@NonNull View rootView, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.j;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.k;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ViewCameraDescriptionBinding(rootView, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
