/*
 * Binds an error layout: a ConstraintLayout root holding a SecondaryButtonMain and a TextView.
 * bind finds the button first and then the text. If either is missing, it throws a
 * NullPointerException naming the first missing id. Otherwise it casts the root and stores both
 * views.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMain;
import ru.belnolor.rents_history.R;

public final class ViewLoadingErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SecondaryButtonMain button;

  @NonNull
  public final TextView text;

  private ViewLoadingErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull SecondaryButtonMain button, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingErrorBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.b;
      SecondaryButtonMain button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.H;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ViewLoadingErrorBinding((ConstraintLayout) rootView, button, text);
    }
    // Only a break from the block reaches this line, so a missing button reports R.id.b and the
    // text is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
