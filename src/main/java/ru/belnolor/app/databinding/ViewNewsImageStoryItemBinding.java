/*
 * Satisfies ViewBinding with a plain View as the root type, which getRoot returns as is; there are
 * no other fields.
 */
package ru.belnolor.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewNewsImageStoryItemBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
