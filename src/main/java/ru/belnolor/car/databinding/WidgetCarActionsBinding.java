/*
 * Binds a layout whose root is a HorizontalScrollView containing a GridCarActionsView. bind finds
 * the grid by car_actions_grid, then casts the root, which serves as both the binding root and
 * scrollView.
 */
package ru.belnolor.car.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;
import ru.belnolor.car.ui.common.view.actions.GridCarActionsView;

public final class WidgetCarActionsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final GridCarActionsView actionsView;

  @NonNull
  public final HorizontalScrollView scrollView;

  private WidgetCarActionsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull GridCarActionsView actionsView, @NonNull HorizontalScrollView scrollView) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCarActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.car_actions_grid;
      GridCarActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      // The cast follows the successful lookup. A missing grid is therefore reported as
      // NullPointerException before a wrong root type would throw ClassCastException.
      HorizontalScrollView scrollView = (HorizontalScrollView) rootView;

      // scrollView and the root refer to one view.
      return new WidgetCarActionsBinding((HorizontalScrollView) rootView, actionsView, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
