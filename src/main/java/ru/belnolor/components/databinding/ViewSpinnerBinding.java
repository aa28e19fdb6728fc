/*
 * Implements ViewBinding by returning the View stored in rootView from getRoot, with no child
 * views exposed.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewSpinnerBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
