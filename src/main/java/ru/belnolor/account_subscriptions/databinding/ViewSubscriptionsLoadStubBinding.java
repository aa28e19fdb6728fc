/*
 * Wraps the shimmer loader of the subscriptions list's placeholder row under a FrameLayout root.
 * bind finds that single view and fails with a NullPointerException naming the id when it is
 * missing. No other views are kept.
 */
package ru.belnolor.account_subscriptions.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.account_subscriptions.R;

/**
 * Binding for the subscriptions list's load stub row (view_subscriptions_load_stub).
 */
public final class ViewSubscriptionsLoadStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ShineLoaderView loadingView;

  private ViewSubscriptionsLoadStubBinding(@NonNull FrameLayout rootView, @NonNull ShineLoaderView loadingView) {
    this.root = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewSubscriptionsLoadStubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // loading_view is also the progress bar's id in FragmentHostSubscriptionsBinding. Each
      // binding searches only below its own root, so here the same id must resolve to a
      // ShineLoaderView.
      id = R.id.loading_view;
      ShineLoaderView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ViewSubscriptionsLoadStubBinding((FrameLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
