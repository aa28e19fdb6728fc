/*
 * Implements ViewBinding with only a root view field, which getRoot returns as stored.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ComponentDetailsListItemDoubleLBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
