/*
 * Wraps a plain View as the ViewBinding root, with getRoot() returning it and no child view
 * fields.
 */
package ru.belnolor.stories.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewStoriesLoadingViewBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
