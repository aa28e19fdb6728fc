/*
 * Wraps a view that is itself a PayPartsCardButton in a view binding, with no child lookups: bind
 * casts the given view once and stores it as both the root and the button field.
 */
package ru.belnolor.debt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.debt.ui.parts.view.PayPartsCardButton;

public final class ViewDelegatePayPartsCardButtonBinding implements ViewBinding {
  @NonNull
  private final PayPartsCardButton root;

  @NonNull
  public final PayPartsCardButton button;

  private ViewDelegatePayPartsCardButtonBinding(@NonNull PayPartsCardButton rootView,
      @NonNull PayPartsCardButton button) {
    this.root = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public PayPartsCardButton getRoot() {
    return root;
  }

  @NonNull
  public static ViewDelegatePayPartsCardButtonBinding bind(@NonNull View view) {
  // Rejects a null argument explicitly, with the message rootView, before the cast; a non-null
  // view of another type fails with ClassCastException instead.
  if (view == null) {
    throw new NullPointerException("rootView");
  }
    PayPartsCardButton button = (PayPartsCardButton) view;

    return new ViewDelegatePayPartsCardButtonBinding((PayPartsCardButton) view, button);
  }
}
