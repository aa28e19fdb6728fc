/*
 * Binds a layout whose root is a TextInputLayout and exposes that root twice, as rootView and as
 * inputLayout, plus one required AppCompatEditText child. Only the edit text is looked up; when it
 * is missing, bind throws with its resource name.
 */
package ru.belnolor.registration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ru.belnolor.registration.R;

public final class FieldInputWithCounterBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final AppCompatEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  private FieldInputWithCounterBinding(@NonNull TextInputLayout rootView,
      @NonNull AppCompatEditText input, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.input = input;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldInputWithCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.c;
      AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // There is no lookup for the layout because the root itself is cast, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      TextInputLayout inputLayout = (TextInputLayout) rootView;

      return new FieldInputWithCounterBinding((TextInputLayout) rootView, input, inputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
