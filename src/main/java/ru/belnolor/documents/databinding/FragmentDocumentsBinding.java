/*
 * Holds typed references to the views of a documents screen layout whose root is a
 * ConstraintLayout: a coordinator layout, a recycler list, a loader view and a page header. The
 * static bind method looks each view up by id under a given root, in a fixed order. It either
 * builds the holder or fails on the first id it cannot find. The constructor is private, so bind
 * is the only way to get an instance.
 */
package ru.belnolor.documents.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.design_system.components.page_header.PageHeader;
import ru.belnolor.documents.R;

public final class FragmentDocumentsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final CoordinatorLayout coordinatorLayout;

  public final RecyclerView recyclerView;

  public final ShineLoaderView loaderView;

  public final PageHeader pageHeader;

  private FragmentDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView recyclerView,
      @NonNull ShineLoaderView loaderView, @NonNull PageHeader pageHeader) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.recyclerView = recyclerView;
    this.loaderView = loaderView;
    this.pageHeader = pageHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Searches only below rootView, since ViewBindings.findChildViewById walks its children, so the
   * root itself never matches one of these ids. The order of the four lookups decides which id is
   * reported when several are missing.
   */
  @NonNull
  public static FragmentDocumentsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loaderView;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.pageHeader;
      PageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      // Reached only once all four lookups succeed; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new FragmentDocumentsBinding((ConstraintLayout) rootView, coordinatorLayout,
          recyclerView, loaderView, pageHeader);
    }
    // The break leaves id holding the failed lookup. For example, if recyclerView is found but
    // loaderView is not, id is R.id.loaderView and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
