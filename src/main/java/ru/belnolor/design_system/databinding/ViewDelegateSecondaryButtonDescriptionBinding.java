/*
 * Wraps a FrameLayout root and the SecondaryButtonDescription view inside it. bind is the single
 * entry point: it finds the child by id, casts the root, and returns a binding whose two final
 * fields never change. If the child is absent, it throws NullPointerException naming the id.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.secondary_button_description.SecondaryButtonDescription;

public final class ViewDelegateSecondaryButtonDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SecondaryButtonDescription secondaryButtonDescription;

  private ViewDelegateSecondaryButtonDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull SecondaryButtonDescription secondaryButtonDescription) {
    this.rootView = rootView;
    this.secondaryButtonDescription = secondaryButtonDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateSecondaryButtonDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.x1;
      // Returns null when rootView has no child with this id, which sends control to the throw
      // below rather than building an object with a null field.
      SecondaryButtonDescription secondaryButtonDescription = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonDescription == null) {
        break missingId;
      }

      return new ViewDelegateSecondaryButtonDescriptionBinding((FrameLayout) rootView,
          secondaryButtonDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
