/*
 * Binds the FAQ categories screen, exposing a progress indicator, toolbar, list, title and
 * subtitle texts, a constraint Group, and two nested bindings for the nav bar and status bar. bind
 * looks up each child by ID in declaration order and wraps the nav_bar and status_bar views with
 * their own bind methods as soon as they are found. The first absent view stops binding with a
 * NullPointerException carrying its resource name; otherwise the private constructor stores every
 * reference.
 */
package ru.belnolor.faq.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarBinding;
import ru.belnolor.components.databinding.ViewStatusBarPrimarydarkBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.faq.R;

public final class FragmentCategoriesBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final DeliProgressView progressView;

  public final DeliToolbar toolbar;

  /**
   * Nested binding wrapping the nav_bar child, produced by ViewNavBarBinding.bind while this class
   * binds.
   */
  public final ViewNavBarBinding navBar;

  public final ViewStatusBarPrimarydarkBinding statusBar;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Same object as rootLayout, because bind assigns the cast root to both.
   */
  public final ConstraintLayout contentLayout;

  /**
   * Looked up under content_group, so a failure to find it names content_group.
   */
  public final Group group;

  private FragmentCategoriesBinding(ConstraintLayout rootLayout, DeliProgressView progressView,
      DeliToolbar toolbar, ViewNavBarBinding navBar, ViewStatusBarPrimarydarkBinding statusBar,
      RecyclerView recyclerView, TextView titleText, TextView subtitleText,
      ConstraintLayout contentLayout, Group group) {
    this.rootLayout = rootLayout;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.navBar = navBar;
    this.statusBar = statusBar;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.group = group;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FragmentCategoriesBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = R.id.nav_bar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // Runs right after nav_bar is confirmed non-null and before status_bar is looked up, so any
      // exception from this nested bind surfaces ahead of later missing views.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      ViewStatusBarPrimarydarkBinding binding_statusBar = ViewStatusBarPrimarydarkBinding.bind(statusBar);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // This cast comes after the two text lookups, so a root of the wrong type fails with
      // ClassCastException only once every earlier child has been found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.content_group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      return new FragmentCategoriesBinding((ConstraintLayout) rootView, progressView, toolbar,
          binding_navBar, binding_statusBar, recyclerView, titleText, subtitleText, contentLayout,
          group);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
