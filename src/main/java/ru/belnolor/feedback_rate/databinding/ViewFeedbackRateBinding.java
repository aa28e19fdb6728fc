/*
 * Binds a layout whose root view is itself the rate widget. No children are searched: bind checks
 * the root for null, casts it, and stores the same object as both rootView and widget.
 */
package ru.belnolor.feedback_rate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.feedback_rate.ui.widget.FeedbackRateWidget;

public final class ViewFeedbackRateBinding implements ViewBinding {
  @NonNull
  private final FeedbackRateWidget rootView;

  @NonNull
  public final FeedbackRateWidget widget;

  private ViewFeedbackRateBinding(@NonNull FeedbackRateWidget rootView,
      @NonNull FeedbackRateWidget widget) {
    this.rootView = rootView;
    this.widget = widget;
  }

  @Override
  @NonNull
  public FeedbackRateWidget getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedbackRateBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView. A non-null root of another type fails at
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    FeedbackRateWidget widget = (FeedbackRateWidget) rootView;

    return new ViewFeedbackRateBinding((FeedbackRateWidget) rootView,
      widget);
  }
}
