/*
 * Holds a LinearProgressIndicator root in a field and returns it from getRoot, narrowing the
 * ViewBinding return type to the indicator class.
 */
package ru.belnolor.components.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ViewProgressBarBinding implements ViewBinding {
  private LinearProgressIndicator rootView;

  @Override
  @NonNull
  public LinearProgressIndicator getRoot() {
    return rootView;
  }
}
