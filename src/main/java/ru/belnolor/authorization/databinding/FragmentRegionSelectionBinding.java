/*
 * Groups the views of a screen rooted in a ConstraintLayout: a full-screen error view, a progress
 * view, a RecyclerView and a toolbar. bind fetches them by id below the given root in the order c,
 * h, i, A. It builds the holder once all four are present, and otherwise throws a
 * NullPointerException naming the first id it could not find.
 */
package ru.belnolor.authorization.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.authorization.R;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.components.view.FullScreenErrorView;

public final class FragmentRegionSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FullScreenErrorView errorView;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DeliToolbar toolbar;

  /**
   * Only bind calls this, passing the views in the same order it found them.
   */
  private FragmentRegionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FullScreenErrorView errorView, @NonNull DeliProgressView progressView,
      @NonNull RecyclerView recyclerView, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegionSelectionBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.c;
      FullScreenErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.h;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.i;
      // A view under i that is not a RecyclerView makes this assignment throw ClassCastException
      // instead of reaching the missing-view message.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.A;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast succeeds only for a ConstraintLayout root; any other root throws
      // ClassCastException.
      return new FragmentRegionSelectionBinding((ConstraintLayout) rootView, errorView,
          progressView, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
