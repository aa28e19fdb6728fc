/*
 * Binds a search-screen layout: bind() looks up a RecyclerView and a PageHeader under a given root
 * view and returns a holder with final references to them, or throws when either is absent.
 * Callers inflate the layout, pass its root to bind(), then use the public fields instead of
 * repeated view lookups, while getRoot() returns that root as a ConstraintLayout.
 */
package ru.belnolor.search_car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.search_car.R;

public final class FragmentSearchCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PageHeader pageHeader;

  private FragmentSearchCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull PageHeader pageHeader) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchCarBinding bind(@NonNull View rootView) {
    // Resolves each required child; the first missing one is reported by its id.
    int id;
    // Breaking out of this labelled block skips the return and lands on the throw, with id still
    // holding the lookup that failed; for example, finding recyclerView but not pageHeader leaves
    // id equal to R.id.pageHeader.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pageHeader;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      return new FragmentSearchCarBinding((ConstraintLayout) rootView, recyclerView, pageHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
