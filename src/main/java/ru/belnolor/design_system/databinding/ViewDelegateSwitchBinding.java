/*
 * Binds a FrameLayout root to its Switch child, found by id in bind, and keeps both in final
 * fields. Instances come only from bind, which throws if the lookup comes back empty.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.switch_component.Switch;

public final class ViewDelegateSwitchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The type is the design-system Switch imported from the switch_component package, not
   * android.widget.Switch.
   */
  @NonNull
  public final Switch switchComponent;

  private ViewDelegateSwitchBinding(@NonNull FrameLayout rootView,
      @NonNull Switch switchComponent) {
    this.rootView = rootView;
    this.switchComponent = switchComponent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.M1;
      Switch switchComponent = ViewBindings.findChildViewById(rootView, id);
      if (switchComponent == null) {
        break missingId;
      }

      return new ViewDelegateSwitchBinding((FrameLayout) rootView, switchComponent);
    }
    // Builds the exception text from the id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
