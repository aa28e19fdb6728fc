/*
 * Binds a layout made of a single AppCompatTextView, so the root and the description field are the
 * same view and bind needs no id lookup.
 */
package ru.belnolor.profile_rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ViewDelegateRatingInfoWidgetDescriptionBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView description;

  private ViewDelegateRatingInfoWidgetDescriptionBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView description) {
    this.rootView = rootView;
    this.description = description;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateRatingInfoWidgetDescriptionBinding bind(@NonNull View rootView) {
    // Rejects null up front, because casting null would succeed and leave both fields null despite
    // their NonNull marks.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException unless the root is an AppCompatTextView.
    AppCompatTextView description = (AppCompatTextView) rootView;

    return new ViewDelegateRatingInfoWidgetDescriptionBinding((AppCompatTextView) rootView,
        description);
  }
}
