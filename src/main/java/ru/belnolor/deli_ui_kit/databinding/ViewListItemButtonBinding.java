/*
 * Binds a view tree whose only required child is the button's TextView, found by id under the
 * inflated root. bind either returns the binding or, when that child is absent, throws a
 * NullPointerException naming the resource.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

public final class ViewListItemButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Текст кнопки
   */
  @NonNull
  public final TextView buttonText;

  private ViewListItemButtonBinding(@NonNull View rootView, @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.x0;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      return new ViewListItemButtonBinding(rootView, buttonText);
    }
    // Only one id is ever tried here, so the name in the message is always that of the button text
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
