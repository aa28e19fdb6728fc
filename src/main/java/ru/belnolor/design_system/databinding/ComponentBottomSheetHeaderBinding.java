/*
 * Binds a bottom sheet header made of a CollapsingToolbarLayout and an included content view. bind
 * finds both beneath the root, then binds the content view with
 * ComponentBottomSheetHeaderContentBinding so that its children can be reached through
 * contentBinding. A missing outer view is reported by this bind, and a missing view inside the
 * content is reported by the nested bind.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.belnolor.design_system.R;

public final class ComponentBottomSheetHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ComponentBottomSheetHeaderContentBinding contentBinding;

  private ComponentBottomSheetHeaderBinding(@NonNull View rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ComponentBottomSheetHeaderContentBinding contentBinding) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.contentBinding = contentBinding;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBottomSheetHeaderBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.R;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.s0;
      View contentBinding = ViewBindings.findChildViewById(rootView, id);
      if (contentBinding == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException, which names an id inside the
      // content rather than R.id.s0. It also casts the content view to ConstraintLayout, so a
      // content view of another class throws ClassCastException.
      ComponentBottomSheetHeaderContentBinding binding_contentBinding = ComponentBottomSheetHeaderContentBinding.bind(contentBinding);

      return new ComponentBottomSheetHeaderBinding(rootView, collapsingToolbar, binding_contentBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
