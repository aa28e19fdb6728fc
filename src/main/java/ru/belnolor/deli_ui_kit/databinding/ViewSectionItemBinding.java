/*
 * Binds a section item by finding a frame and a ConstraintLayout container under an inflated root.
 * bind resolves the frame first and the container second. It returns a binding with both, or
 * throws a NullPointerException with the name of the first missing id.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;

public final class ViewSectionItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout frame;

  /**
   * Parameter order is frame then container, which matches the lookup order in bind rather than
   * the field declaration order.
   */
  private ViewSectionItemBinding(@NonNull View rootView, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.frame = frame;
    this.container = container;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.F;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.K0;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ViewSectionItemBinding(rootView, frame, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
