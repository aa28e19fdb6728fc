/*
 * Exposes a LinearLayout as this layout's root through the ViewBinding contract by returning the
 * stored rootView field.
 */
package ru.belnolor.registration.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewItemRegionBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
