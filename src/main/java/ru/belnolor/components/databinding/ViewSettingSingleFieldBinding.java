/*
 * Holds a DeliFieldView root field and returns it from getRoot, typed so callers need no cast.
 */
package ru.belnolor.components.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.DeliFieldView;

public final class ViewSettingSingleFieldBinding implements ViewBinding {
  private DeliFieldView rootView;

  @Override
  @NonNull
  public DeliFieldView getRoot() {
    return rootView;
  }
}
