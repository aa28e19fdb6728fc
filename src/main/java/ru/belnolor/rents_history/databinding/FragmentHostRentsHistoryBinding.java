/*
 * Binds the host screen of the rents history. bind looks up a coordinator, a loader, a tab header
 * and a ViewPager2, in that order, under the given root. It returns a holder exposing them, or
 * throws a NullPointerException naming the first id it could not find. The root is cast to
 * ConstraintLayout and returned by getRoot.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.page_header_tabs.PageHeaderTabs;
import ru.belnolor.rents_history.R;

public final class FragmentHostRentsHistoryBinding implements ViewBinding {
  private final ConstraintLayout root;
  public final CoordinatorLayout coordinatorLayout;
  public final ShineLoaderView loaderView;
  public final PageHeaderTabs tabs;
  public final ViewPager2 pager;

  private FragmentHostRentsHistoryBinding(ConstraintLayout root,
      CoordinatorLayout coordinatorLayout, ShineLoaderView loaderView, PageHeaderTabs tabs,
      ViewPager2 pager) {
    this.root = root;
    this.coordinatorLayout = coordinatorLayout;
    this.loaderView = loaderView;
    this.tabs = tabs;
    this.pager = pager;
  }

  public static FragmentHostRentsHistoryBinding bind(final View rootView) {
    int id;
    missingId: {
      id = R.id.coordinator;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.loader;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The page_header id is read here as PageHeaderTabs. The result is cast to the variable's
      // type, so a view of another class under this id fails with ClassCastException rather than
      // taking the missing-view path.
      id = R.id.page_header;
      PageHeaderTabs tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentHostRentsHistoryBinding((ConstraintLayout) rootView, coordinatorLayout,
          loaderView, tabs, pager);
    }
    // Reached only through a break, so id names the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

}
