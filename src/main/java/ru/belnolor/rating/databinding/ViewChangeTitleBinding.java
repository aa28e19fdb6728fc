/*
 * Exposes only a LinearLayout root through getRoot, with no child view fields and no bind method
 * to fill it.
 */
package ru.belnolor.rating.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewChangeTitleBinding implements ViewBinding {
  @SuppressWarnings("unused")
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
