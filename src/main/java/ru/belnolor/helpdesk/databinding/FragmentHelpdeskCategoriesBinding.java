/*
 * Binds a ConstraintLayout screen root to its categories list, progress view and toolbar children.
 * The static bind method looks each child up by resource id in a fixed order and passes all three
 * to the private constructor. If a child is missing, the lookup stops and ends in a
 * NullPointerException that names that id. Callers then read the public final fields or getRoot.
 */
package ru.belnolor.helpdesk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.helpdesk.R;

public final class FragmentHelpdeskCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoriesList;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentHelpdeskCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoriesList, @NonNull DeliProgressView progressView,
      @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.categoriesList = categoriesList;
    this.progressView = progressView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, because the cast on success would otherwise
   * throw ClassCastException; the id lookups run first, so a missing child is reported before the
   * type is checked.
   */
  @NonNull
  public static FragmentHelpdeskCategoriesBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return, so control falls through to the error
    // path with id still set to the lookup that failed.
    missingId: {
      id = R.id.categories_list;
      RecyclerView categoriesList = ViewBindings.findChildViewById(rootView, id);
      if (categoriesList == null) {
        break missingId;
      }

      id = R.id.categories_progress_view;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.categories_toolbar;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentHelpdeskCategoriesBinding((ConstraintLayout) rootView, categoriesList,
          progressView, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads as
    // categories_toolbar rather than a raw number when the toolbar lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
