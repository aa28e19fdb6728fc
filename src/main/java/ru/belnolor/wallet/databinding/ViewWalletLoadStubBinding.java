/*
 * Binds the wallet list's load stub. bind finds the loader under the given root by
 * R.id.loading_view and pairs it with the root, cast to FrameLayout. A missing loader makes it
 * throw, naming the id's resource.
 */
package ru.belnolor.wallet.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.wallet.R;

/**
 * Binding for the wallet list's load stub row (layout g): the loader shown while the screen loads.
 */
public final class ViewWalletLoadStubBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ShineLoaderView loadingView;

  private ViewWalletLoadStubBinding(@NonNull FrameLayout rootView,
      @NonNull ShineLoaderView loadingView) {
    this.root = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewWalletLoadStubBinding bind(@NonNull View rootView) {
    int id = R.id.loading_view;
    // The search goes through the root's child views for this id.
    ShineLoaderView loadingView = ViewBindings.findChildViewById(rootView, id);
    if (loadingView == null) {
      // Resolving the name puts the readable id, not its integer, into the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
    return new ViewWalletLoadStubBinding((FrameLayout) rootView, loadingView);
  }
}
