/*
 * Keeps a FrameLayout root and its StarsGroup child together after bind finds the child by id.
 * Instances come only from bind, which passes both resolved views to the private constructor.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.stars_group.StarsGroup;

public final class ViewDelegateStarsGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once from the lookup in bind; not null in any instance bind returns.
   */
  @NonNull
  public final StarsGroup starsGroup;

  private ViewDelegateStarsGroupBinding(@NonNull FrameLayout rootView,
      @NonNull StarsGroup starsGroup) {
    this.rootView = rootView;
    this.starsGroup = starsGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateStarsGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.F1;
      StarsGroup starsGroup = ViewBindings.findChildViewById(rootView, id);
      if (starsGroup == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here; a root of any other class throws ClassCastException
      // before the binding is built.
      return new ViewDelegateStarsGroupBinding((FrameLayout) rootView, starsGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
