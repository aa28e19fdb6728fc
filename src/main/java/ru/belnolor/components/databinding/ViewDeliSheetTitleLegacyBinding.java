/*
 * Binds a sheet title layout. bind finds a title and then a subtitle TextView under the given root
 * and passes both with the root to the private constructor. It throws NullPointerException naming
 * the first id whose view is missing.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class ViewDeliSheetTitleLegacyBinding implements ViewBinding {

  /**
   * The view passed to bind, stored without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private ViewDeliSheetTitleLegacyBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliSheetTitleLegacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.L;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.N;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ViewDeliSheetTitleLegacyBinding(rootView, titleText, subtitleText);
    }
    // If the title is missing, the subtitle is never looked up. The message therefore names only
    // the first missing view, even when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
