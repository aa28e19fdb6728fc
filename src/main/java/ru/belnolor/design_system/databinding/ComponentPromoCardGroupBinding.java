/*
 * Binds a layout holding a single RecyclerView under R.id.Z, exposing it as recyclerView alongside
 * the root view. bind throws a NullPointerException that names the resource when the lookup
 * returns null, so a returned binding always has a non-null recyclerView.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentPromoCardGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ComponentPromoCardGroupBinding(@NonNull View rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPromoCardGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Z;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ComponentPromoCardGroupBinding(rootView, recyclerView);
    }
    // Reached only through the break above, so id still holds R.id.Z.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
