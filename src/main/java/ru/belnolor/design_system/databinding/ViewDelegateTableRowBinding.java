/*
 * Keeps a ConstraintLayout root together with its TableRow child, found once by id in bind. The
 * binding is either returned whole or not at all: bind throws NullPointerException naming the id
 * when the lookup yields null.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.table.row.TableRow;

public final class ViewDelegateTableRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TableRow tableRow;

  private ViewDelegateTableRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableRow tableRow) {
    this.rootView = rootView;
    this.tableRow = tableRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateTableRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.P1;
      // The declared type TableRow fixes the generic result; a view with this id but of another
      // class fails with ClassCastException on assignment.
      TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      return new ViewDelegateTableRowBinding((ConstraintLayout) rootView, tableRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
