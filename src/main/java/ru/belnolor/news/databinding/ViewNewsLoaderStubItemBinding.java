/*
 * Exposes a RatioImageView as the binding root through ViewBinding, with no child views and no
 * bind method.
 */
package ru.belnolor.news.databinding;

import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.RatioImageView;

public final class ViewNewsLoaderStubItemBinding implements ViewBinding {
  private RatioImageView rootView;

  @Override
  public RatioImageView getRoot() {
    return rootView;
  }
}
