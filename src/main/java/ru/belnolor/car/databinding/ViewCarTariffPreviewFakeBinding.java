/*
 * Binds a layout whose only required child is an ActionButton found by tariff_preview_button. The
 * root is kept as a plain View, so no cast is made and any root type is accepted.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.deli_ui_kit.button.ActionButton;

public final class ViewCarTariffPreviewFakeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionButton actionButton;

  private ViewCarTariffPreviewFakeBinding(@NonNull View rootView,
      @NonNull ActionButton actionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * If the button is not found, the code after the labelled block throws NullPointerException with
   * tariff_preview_button's resource name. Otherwise the binding holds the root and the button.
   */
  @NonNull
  public static ViewCarTariffPreviewFakeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tariff_preview_button;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new ViewCarTariffPreviewFakeBinding(rootView, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
