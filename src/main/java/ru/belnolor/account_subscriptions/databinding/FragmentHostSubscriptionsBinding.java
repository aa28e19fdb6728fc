/*
 * Binds the subscriptions host screen. bind looks up the page header, the list, the actions
 * container, the progress bar and the lock overlay under a CoordinatorLayout root, in that order,
 * and keeps them as final fields. After that single call, every view is reached through a field
 * without further searches. A layout change that drops or renames any of the five ids fails inside
 * bind, with a NullPointerException naming the first missing id, rather than later at first use.
 */
package ru.belnolor.account_subscriptions.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.account_subscriptions.R;

/**
 * Binding for the subscriptions root screen (fragment_host_subscriptions): header, list, bottom actions, loader and the lock overlay.
 */
public final class FragmentHostSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final PageHeader headerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout actionsContainer;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Declared as a plain View, so bind accepts a view of any class under lock_view.
   */
  @NonNull
  public final View lockView;

  private FragmentHostSubscriptionsBinding(@NonNull CoordinatorLayout rootView, @NonNull PageHeader headerView, @NonNull RecyclerView recyclerView, @NonNull FrameLayout actionsContainer, @NonNull ProgressBar loadingView, @NonNull View lockView) {
    this.root = rootView;
    this.headerView = headerView;
    this.recyclerView = recyclerView;
    this.actionsContainer = actionsContainer;
    this.loadingView = loadingView;
    this.lockView = lockView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentHostSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order and the first null ends the chain. So when, say, both
    // recycler_view and loading_view are missing, only recycler_view is reported.
    missingId: {
      id = R.id.header_view;
      PageHeader headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.actions_container;
      FrameLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.lock_view;
      View lockView = ViewBindings.findChildViewById(rootView, id);
      if (lockView == null) {
        break missingId;
      }

      // The cast runs only after all five children are found. A root that is not a
      // CoordinatorLayout then fails with ClassCastException rather than NullPointerException.
      return new FragmentHostSubscriptionsBinding((CoordinatorLayout) rootView, headerView, recyclerView, actionsContainer, loadingView, lockView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
