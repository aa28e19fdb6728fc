/*
 * Presents a LinearLayout as a view binding root through getRoot, which returns the rootView
 * field. No bind method is declared.
 */
package ru.belnolor.car.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewRentStopContentLoaderBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
