/*
 * Binds a layout with an action button and a message text. bind finds both under the root and uses
 * the root, cast to ConstraintLayout, as both the binding root and contentLayout. Lookups run
 * button first, then text. A null result ends the labelled block, and the NullPointerException
 * names the ID stored last in id.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.deli_ui_kit.button.ActionButton;

public final class ViewCarTariffsErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView messageView;

  private ViewCarTariffsErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionButton actionButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView messageView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarTariffsErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tariffs_error_button;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A root that is not a ConstraintLayout therefore
      // throws ClassCastException only after the button has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tariffs_error_text;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // The root is cast again here, and the result is the same object as contentLayout.
      return new ViewCarTariffsErrorBinding((ConstraintLayout) rootView, actionButton, contentLayout,
          messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
