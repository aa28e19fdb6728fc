/*
 * Binds a ConstraintLayout-rooted screen to typed references for a nested nav bar binding, a
 * button, two recycler views, a progress view and a toolbar. bind checks the six child IDs in
 * declaration order and stops at the first lookup that returns null, turning that ID into a
 * resource name for the thrown message. The nav bar is not held as a raw view: the view found for
 * it is handed to ViewNavBarDelibuttonBinding.bind.
 */
package ru.belnolor.packages.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarDelibuttonBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.packages.R;

public final class FragmentPackagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the nav bar; callers reach its children through this object rather than
   * through a plain View field.
   */
  @NonNull
  public final ViewNavBarDelibuttonBinding navBar;

  @NonNull
  public final Button button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final RecyclerView secondRecyclerView;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentPackagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNavBarDelibuttonBinding navBar, @NonNull Button button,
      @NonNull RecyclerView recyclerView, @NonNull DeliProgressView progressView,
      @NonNull RecyclerView secondRecyclerView, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.button = button;
    this.recyclerView = recyclerView;
    this.progressView = progressView;
    this.secondRecyclerView = secondRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackagesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.a;
      View navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }
      // Runs right after the nav bar view is found and before the button lookup, so anything the
      // nested bind throws surfaces before the later IDs are checked.
      ViewNavBarDelibuttonBinding navBar = ViewNavBarDelibuttonBinding.bind(navBarView);

      id = R.id.j;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.k;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.l;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.m;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = R.id.n;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentPackagesBinding((ConstraintLayout) rootView, navBar, button, recyclerView,
          progressView, secondRecyclerView, toolbar);
    }
    // Example: if the button and the toolbar are both absent, id still holds the button's ID
    // because the break happens at the first null, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
