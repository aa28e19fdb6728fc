/*
 * Has the same shape as ViewSheetCenteredTitle16Binding: the root is a TextView, returned by
 * getRoot and shared with the public titleView field. bind rejects a null root explicitly because
 * casting null would not fail. It then casts, so any view that is not a TextView throws
 * ClassCastException.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSheetCenteredTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Заголовок.
   */
  @NonNull
  public final TextView titleView;

  private ViewSheetCenteredTitleBinding(@NonNull TextView rootView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSheetCenteredTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView titleView = (TextView) rootView;

    return new ViewSheetCenteredTitleBinding((TextView) rootView, titleView);
  }
}
