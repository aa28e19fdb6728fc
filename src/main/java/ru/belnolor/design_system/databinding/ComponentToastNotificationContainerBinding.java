/*
 * Binds a coordinator container that holds one toast notification view. bind casts the root to
 * CoordinatorLayout up front, then requires the toast_view child. If that child is absent, bind
 * resolves the resource name of toast_view and puts it in a NullPointerException message.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.toast_notification.ToastNotificationView;

public final class ComponentToastNotificationContainerBinding implements ViewBinding {
  private final CoordinatorLayout rootLayout;

  /**
   * Refers to the same CoordinatorLayout as rootLayout, since bind passes the cast root for both.
   */
  public final CoordinatorLayout containerLayout;

  public final ToastNotificationView toastView;

  private ComponentToastNotificationContainerBinding(CoordinatorLayout rootLayout,
      CoordinatorLayout containerLayout, ToastNotificationView toastView) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.toastView = toastView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  public static ComponentToastNotificationContainerBinding bind(View rootView) {
    // The cast runs before any lookup, so a root of another type throws ClassCastException rather
    // than the missing-view exception.
    CoordinatorLayout containerLayout = (CoordinatorLayout) rootView;

    int id;
    missingId: {
      id = R.id.toast_view;
      ToastNotificationView toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }

      return new ComponentToastNotificationContainerBinding((CoordinatorLayout) rootView,
          containerLayout, toastView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
