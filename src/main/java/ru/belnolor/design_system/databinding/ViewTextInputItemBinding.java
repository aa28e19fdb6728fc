/*
 * Pairs a ConstraintLayout root with its TextInput child, looked up by id in bind. The returned
 * object exposes both through final fields, and the private constructor is reached only after the
 * lookup succeeds.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.text_input.TextInput;

public final class ViewTextInputItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInput textInput;

  private ViewTextInputItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInput textInput) {
    this.rootView = rootView;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.U1;
      TextInput textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      return new ViewTextInputItemBinding((ConstraintLayout) rootView, textInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown with the id's resource name, so a layout without this child
    // fails inside bind with a readable message rather than later on use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
