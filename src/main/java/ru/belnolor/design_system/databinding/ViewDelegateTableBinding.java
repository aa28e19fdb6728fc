/*
 * Wraps a FrameLayout root and the Table view inside it, resolved by bind through the id R.id.N1.
 * After bind returns, table and getRoot give direct access to both views.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.table.Table;

public final class ViewDelegateTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Table table;

  private ViewDelegateTableBinding(@NonNull FrameLayout rootView, @NonNull Table table) {
    this.rootView = rootView;
    this.table = table;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.N1;
      Table table = ViewBindings.findChildViewById(rootView, id);
      // A null result means no child carries the id; break leaves the block, and the code after it
      // throws NullPointerException with the resource name.
      if (table == null) {
        break missingId;
      }

      return new ViewDelegateTableBinding((FrameLayout) rootView, table);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
