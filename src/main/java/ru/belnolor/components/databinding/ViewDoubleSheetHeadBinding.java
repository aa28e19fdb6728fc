/*
 * Keeps a root view in a field and hands it out through getRoot, the one method ViewBinding
 * declares.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewDoubleSheetHeadBinding implements ViewBinding {
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
