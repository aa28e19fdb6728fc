/*
 * Exposes the CoordinatorLayout stored in rootView as the root that the ViewBinding interface
 * requires.
 */
package ru.belnolor.qr_scanner.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityQrScannerBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
