/*
 * Binds a FrameLayout root to the SecondaryButtonMain view it holds, looked up once by id so later
 * code can use the field directly. bind either returns a complete binding or throws; it never
 * yields one with a null child.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMain;

public final class ViewDelegateSecondaryButtonMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SecondaryButtonMain secondaryButtonMain;

  private ViewDelegateSecondaryButtonMainBinding(@NonNull FrameLayout rootView,
      @NonNull SecondaryButtonMain secondaryButtonMain) {
    this.rootView = rootView;
    this.secondaryButtonMain = secondaryButtonMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateSecondaryButtonMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is assigned before the lookup so that, if the lookup fails, the same value reaches
      // getResourceName in the error message.
      id = R.id.y1;
      SecondaryButtonMain secondaryButtonMain = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButtonMain == null) {
        break missingId;
      }

      return new ViewDelegateSecondaryButtonMainBinding((FrameLayout) rootView, secondaryButtonMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
