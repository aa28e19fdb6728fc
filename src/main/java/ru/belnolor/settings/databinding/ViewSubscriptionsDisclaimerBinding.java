/*
 * Exposes a single TextView as the ViewBinding root, returned by getRoot(), with no child view
 * fields.
 */
package ru.belnolor.settings.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewSubscriptionsDisclaimerBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
