/*
 * Binds the payment details fragment layout by resolving five required children under the root, in
 * this order: coordinator, content frame, list, loader and header. On success the root is cast to
 * ConstraintLayout and all views are stored in final fields. At the first missing child, bind
 * throws a NullPointerException carrying that child's resource name instead of returning a partial
 * binding.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.rents_history.R;

public final class FragmentPaymentDetailsNewBinding implements ViewBinding {
  private final ConstraintLayout root;
  public final CoordinatorLayout coordinatorLayout;
  public final FrameLayout frameLayout;
  public final RecyclerView recyclerView;
  public final ShineLoaderView loaderView;
  public final PageHeader pageHeader;

  /**
   * Private, so callers must go through bind, which guarantees that none of these arguments is
   * null.
   */
  private FragmentPaymentDetailsNewBinding(ConstraintLayout root,
      CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, RecyclerView recyclerView,
      ShineLoaderView loaderView, PageHeader pageHeader) {
    this.root = root;
    this.coordinatorLayout = coordinatorLayout;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.loaderView = loaderView;
    this.pageHeader = pageHeader;
  }

  public static FragmentPaymentDetailsNewBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // The content_frame view is stored as frameLayout. Field names do not follow ids here, so
      // search by id when editing the layout.
      id = R.id.content_frame;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loader;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The header is looked up under title, not page_header as in ActivityRideRouteBinding.
      id = R.id.title;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      return new FragmentPaymentDetailsNewBinding((ConstraintLayout) rootView, coordinatorLayout,
          frameLayout, recyclerView, loaderView, pageHeader);
    }
    // Turns the failing id into its package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

}
