/*
 * Implements ViewBinding by handing back its private CardView root field from getRoot, with no
 * other view fields.
 */
package ru.belnolor.app.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ViewDeliActionBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
