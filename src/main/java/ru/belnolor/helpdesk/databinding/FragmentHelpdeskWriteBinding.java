/*
 * Binds the write screen's ConstraintLayout root to eleven children: a guideline, a nested nav bar
 * binding, two fabs, a list, a separator, an edit text, a progress view, a text view, a scroll
 * view and a toolbar. The static bind method finds each by id in a fixed order and wraps the nav
 * bar child in its own binding. It hands everything to the private constructor. The first missing
 * child stops the sequence with a NullPointerException naming its resource id, and callers
 * afterwards use the public final fields.
 */
package ru.belnolor.helpdesk.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliFab;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.helpdesk.R;

public final class FragmentHelpdeskWriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * Holds a nested binding rather than the raw view, built from the nav_bar child by
   * ViewNavBarBinding.bind during this class's bind.
   */
  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final DeliFab fab;

  @NonNull
  public final DeliFab secondFab;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so any view class carrying the separator id satisfies the lookup, while
   * the typed fields would fail with ClassCastException on a view of the wrong class.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final EditText editText;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentHelpdeskWriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ViewNavBarBinding navBar, @NonNull DeliFab fab,
      @NonNull DeliFab secondFab, @NonNull RecyclerView recyclerView, @NonNull View separator,
      @NonNull EditText editText, @NonNull DeliProgressView progressView,
      @NonNull TextView textView, @NonNull NestedScrollView scrollView,
      @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.navBar = navBar;
    this.fab = fab;
    this.secondFab = secondFab;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.editText = editText;
    this.progressView = progressView;
    this.textView = textView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, since the root is cast only in the final
   * constructor call after every lookup has succeeded.
   */
  @NonNull
  public static FragmentHelpdeskWriteBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run as guideline, nav_bar, fab, second_fab, recycler_view, separator, edit_text,
    // progress_view, text_view, scroll_view, toolbar, and only the first gap is reported; for
    // example, if both fab and toolbar are absent, the error names fab because the block exits
    // before toolbar is tried.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nav_bar child is wrapped before the remaining lookups, so anything
      // ViewNavBarBinding.bind throws propagates straight out of this method without passing
      // through the missingId path.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = R.id.fab;
      DeliFab fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.second_fab;
      DeliFab secondFab = ViewBindings.findChildViewById(rootView, id);
      if (secondFab == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null, so every @NonNull field of the new
      // binding is populated.
      return new FragmentHelpdeskWriteBinding((ConstraintLayout) rootView, guideline, binding_navBar,
          fab, secondFab, recyclerView, separator, editText, progressView, textView, scrollView,
          toolbar);
    }
    // id still holds the value from the failed step, so getResourceName yields that child's name,
    // such as scroll_view when only the scroll view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
