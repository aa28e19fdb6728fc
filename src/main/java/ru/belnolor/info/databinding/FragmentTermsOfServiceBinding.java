/*
 * Holds the views of the terms-of-service screen: a list, a progress view and a toolbar under a
 * ConstraintLayout root. bind finds the three children by id, fails with a NullPointerException
 * naming the first one it cannot find, and otherwise returns a holder whose fields stay fixed
 * afterwards.
 */
package ru.belnolor.info.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.info.R;

public final class FragmentTermsOfServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentTermsOfServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull DeliProgressView progressView,
      @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressView = progressView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup overwrites id before searching, so after a break it holds exactly the missing
   * view's id. For example, if the list and progress view are found but the toolbar is not, the
   * message names R.id.l.
   */
  @NonNull
  public static FragmentTermsOfServiceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.j;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.k;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.l;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type makes this cast throw even though all
      // children were found.
      return new FragmentTermsOfServiceBinding((ConstraintLayout) rootView, recyclerView,
          progressView, toolbar);
    }
    // Converts the failed numeric id into its resource name, so the message names the view instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
