/*
 * Gives typed access to the views of the favorite-addresses screen layout. The static bind method
 * looks up each required child under the given root and wraps the included nav bar and status bar
 * in their own bindings. It then hands everything to the private constructor, and getRoot returns
 * the root. The root must be a ConstraintLayout, and bind returns a binding only when every
 * required view was found; otherwise it throws.
 */
package ru.belnolor.favorites.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarDelibuttonBinding;
import ru.belnolor.components.databinding.ViewStatusBarPrimarydarkBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.favorites.R;

public final class FragmentFavoriteAddressesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included nav bar layout rather than a plain View, so its inner views
   * are reached through this object's own fields.
   */
  @NonNull
  public final ViewNavBarDelibuttonBinding navBar;

  @NonNull
  public final ViewStatusBarPrimarydarkBinding statusBar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RecyclerView addressList;

  @NonNull
  public final DeliProgressView progressView;

  /**
   * The same instance that getRoot returns, because bind passes the root for both this argument
   * and rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentFavoriteAddressesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNavBarDelibuttonBinding navBar, @NonNull ViewStatusBarPrimarydarkBinding statusBar,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Button actionButton,
      @NonNull RecyclerView addressList, @NonNull DeliProgressView progressView,
      @NonNull ConstraintLayout contentLayout, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.statusBar = statusBar;
    this.fragmentContainer = fragmentContainer;
    this.actionButton = actionButton;
    this.addressList = addressList;
    this.progressView = progressView;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteAddressesBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, once a lookup fails and control leaves the block, it
    // still holds the ID of the view that was missing.
    int id;
    // Any failed lookup breaks out of this labeled block, so only a complete set of views reaches
    // the return statement inside it.
    missingId: {
      id = R.id.nav_bar;
      View navBarView;
      navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }
      // Reached only when navBarView is non-null. The nested bind then checks the children of the
      // included layout and can throw its own missing-view error.
      ViewNavBarDelibuttonBinding navBar = ViewNavBarDelibuttonBinding.bind(navBarView);
      id = R.id.status_bar;
      View statusBarView;
      statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }
      ViewStatusBarPrimarydarkBinding statusBar = ViewStatusBarPrimarydarkBinding.bind(statusBarView);
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.address_list;
      RecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }
      id = R.id.progress_view;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      // The root layout also serves as the content layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.toolbar;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Lookups run in a fixed order: nav bar, status bar, container, button, list, progress view,
      // toolbar. The first view absent in that order is the one reported.
      return new FragmentFavoriteAddressesBinding((ConstraintLayout) rootView, navBar, statusBar,
          fragmentContainer, actionButton, addressList, progressView, contentLayout, toolbar);
    }
    // Example: if nav_bar is found but status_bar is not, id still equals R.id.status_bar here, so
    // the message names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
