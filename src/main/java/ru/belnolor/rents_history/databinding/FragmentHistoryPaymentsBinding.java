/*
 * Binds the payments history fragment layout. bind finds a RecyclerView and a loader under the
 * root and, if both exist, returns a holder with the root cast to ConstraintLayout. Otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.rents_history.R;

public final class FragmentHistoryPaymentsBinding implements ViewBinding {
  private final ConstraintLayout root;
  public final RecyclerView recyclerView;
  public final ShineLoaderView loaderView;

  private FragmentHistoryPaymentsBinding(ConstraintLayout root, RecyclerView recyclerView,
      ShineLoaderView loaderView) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.loaderView = loaderView;
  }

  public static FragmentHistoryPaymentsBinding bind(View rootView) {
    int id;
    // Lookups run recycler first, then loader. If both are absent, only recycler is reported,
    // because the first break skips the rest.
    missingId: {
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

      return new FragmentHistoryPaymentsBinding((ConstraintLayout) rootView, recyclerView,
          loaderView);
    }
    // id is the last one tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

}
