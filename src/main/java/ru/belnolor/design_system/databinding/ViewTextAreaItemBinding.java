/*
 * Wraps a ConstraintLayout root and the TextArea view inside it, found once by id in bind and held
 * in final fields so callers need not search again. bind throws if the child is absent and never
 * returns a partial binding.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.text_area.TextArea;

public final class ViewTextAreaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextArea textArea;

  private ViewTextAreaItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextArea textArea) {
    this.rootView = rootView;
    this.textArea = textArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextAreaItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.R1;
      // Searches rootView's children for R.id.R1; a null result leads to the throw after the
      // labeled block.
      TextArea textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
        break missingId;
      }

      return new ViewTextAreaItemBinding((ConstraintLayout) rootView, textArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
