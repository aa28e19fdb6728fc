/*
 * Wraps a TextView root, exposed again as amount, so both fields refer to the same view.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ViewUiBlockAmountBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView amount;

  private ViewUiBlockAmountBinding(TextView rootView, TextView amount) {
    this.rootView = rootView;
    this.amount = amount;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  /**
   * The null check gives a NullPointerException with message rootView before the cast, which
   * throws ClassCastException for non-TextView roots.
   */
  public static ViewUiBlockAmountBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView amount = (TextView) rootView;

    return new ViewUiBlockAmountBinding((TextView) rootView, amount);
  }
}
