/*
 * Pairs a ConstraintLayout root with its TableCell child so callers get the cell by field rather
 * than by search. bind finds the child, casts the root, and calls the private constructor; it
 * throws when the child cannot be found.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.table.cell.TableCell;

public final class ViewDelegateTableCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null in every instance, since bind constructs the binding only after a successful lookup.
   */
  @NonNull
  public final TableCell tableCell;

  private ViewDelegateTableCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull TableCell tableCell) {
    this.rootView = rootView;
    this.tableCell = tableCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDelegateTableCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.O1;
      TableCell tableCell = ViewBindings.findChildViewById(rootView, id);
      if (tableCell == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other class throws
      // ClassCastException.
      return new ViewDelegateTableCellBinding((ConstraintLayout) rootView, tableCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
