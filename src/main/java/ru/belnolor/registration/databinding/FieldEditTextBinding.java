/*
 * Binds a RelativeLayout form field to its input, label and divider children, each required. bind
 * looks them up in that order and fails fast on the first absent one, reporting its resource name
 * in a NullPointerException.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.registration.R;
import ru.belnolor.registration.ui.form.view.SafeAppCompatEditText;

public final class FieldEditTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Поле ввода.
   */
  @NonNull
  public final SafeAppCompatEditText input;

  @NonNull
  public final TextView label;

  /**
   * Разделитель поля
   */
  @NonNull
  public final View divider;

  private FieldEditTextBinding(@NonNull RelativeLayout rootView,
      @NonNull SafeAppCompatEditText input, @NonNull TextView label, @NonNull View divider) {
    this.rootView = rootView;
    this.input = input;
    this.label = label;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldEditTextBinding bind(@NonNull View rootView) {
    int id;
    // If the input is found but the label is not, id holds the label's id when the break happens,
    // so the message names the label rather than the input.
    missingId: {
      id = R.id.c;
      SafeAppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.s;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.D;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The lookups cast each child to its declared type, and the root is cast to RelativeLayout
      // only once all three exist.
      return new FieldEditTextBinding((RelativeLayout) rootView, input, label, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
