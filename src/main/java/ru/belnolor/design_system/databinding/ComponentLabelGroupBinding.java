/*
 * Holds typed references to a custom flexbox layout and a recycler view found under one root view;
 * bind looks up both ids, in that order, and throws a NullPointerException naming the first one it
 * cannot find.
 */
package ru.belnolor.design_system.databinding;

import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentLabelGroupBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final ru.belnolor.design_system.components.label_group.DeliFlexboxLayout flexboxLayout;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private ComponentLabelGroupBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull ru.belnolor.design_system.components.label_group.DeliFlexboxLayout flexboxLayout,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.flexboxLayout = flexboxLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ComponentLabelGroupBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // If the flexbox lookup fails, id still holds its value and the recycler view is never
    // searched; if only the second lookup fails, the message names the recycler view's id.
    int id;
    missingId: {
      id = R.id.T;
      ru.belnolor.design_system.components.label_group.DeliFlexboxLayout flexboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.U;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups returned a view of the expected type.
      return new ComponentLabelGroupBinding(rootView, flexboxLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
