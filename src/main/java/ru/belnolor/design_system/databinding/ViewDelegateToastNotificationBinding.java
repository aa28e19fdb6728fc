/*
 * Binds a FrameLayout root with one required toast notification child, looked up under toast_view.
 * If that child is missing, bind throws a NullPointerException naming the resource. A root that is
 * not a FrameLayout fails at the cast in the return statement instead.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.toast_notification.ToastNotificationView;

public final class ViewDelegateToastNotificationBinding implements ViewBinding {
  private final FrameLayout rootLayout;

  /**
   * Typed reference to the toast_view child, resolved once in bind so callers skip further
   * lookups.
   */
  public final ToastNotificationView toastView;

  private ViewDelegateToastNotificationBinding(FrameLayout rootLayout,
      ToastNotificationView toastView) {
    this.rootLayout = rootLayout;
    this.toastView = toastView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  public static ViewDelegateToastNotificationBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.toast_view;
      ToastNotificationView toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }

      return new ViewDelegateToastNotificationBinding((FrameLayout) rootView, toastView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
