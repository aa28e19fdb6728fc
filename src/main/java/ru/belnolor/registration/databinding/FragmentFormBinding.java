/*
 * Binds a ConstraintLayout root to ten required parts: two buttons, a container, error and
 * progress views, a toolbar, a text, an actions view, a list and a nested button bar binding. bind
 * resolves them one id at a time in a fixed order and builds the binding only when all are found.
 * The first absent view ends the search and is reported by resource name through a
 * NullPointerException. The button bar works differently: its view is found here and passed to its
 * own binding's bind, and that result is stored instead of the raw view.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarDelibuttonBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.components.view.FullScreenErrorView;
import ru.belnolor.components.view.actions_group.ListActionsView;
import ru.belnolor.registration.R;

public final class FragmentFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FullScreenErrorView errorView;

  /**
   * Holds the nested binding built from the view found under the bar's id, not that view itself.
   */
  @NonNull
  public final ViewNavBarDelibuttonBinding buttonBar;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final DeliToolbar toolbar;

  @NonNull
  public final TextView text;

  @NonNull
  public final ListActionsView actionsView;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final RecyclerView list;

  private FragmentFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button submitButton,
      @NonNull RelativeLayout container, @NonNull FullScreenErrorView errorView,
      @NonNull ViewNavBarDelibuttonBinding buttonBar, @NonNull DeliProgressView progressView,
      @NonNull DeliToolbar toolbar, @NonNull TextView text,
      @NonNull ListActionsView actionsView, @NonNull Button secondButton,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.container = container;
    this.errorView = errorView;
    this.buttonBar = buttonBar;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.text = text;
    this.actionsView = actionsView;
    this.secondButton = secondButton;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.a;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.b;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.d;
      FullScreenErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.k;
      View buttonBar2 = ViewBindings.findChildViewById(rootView, id);
      // The null check comes before the nested bind, so a missing bar view is reported with this
      // layout's id instead of a null being passed on.
      if (buttonBar2 == null) {
        break missingId;
      }
      // buttonBar2 is the bar's root view and buttonBar is the binding created from it; only
      // buttonBar is kept.
      ViewNavBarDelibuttonBinding buttonBar = ViewNavBarDelibuttonBinding.bind(buttonBar2);

      id = R.id.n;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.o;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.q;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.v;
      ListActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.w;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // This is the last required view, so reaching the return after it means all ten references
      // are non-null.
      id = R.id.F;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup, so a wrong root type
      // surfaces as ClassCastException here.
      return new FragmentFormBinding((ConstraintLayout) rootView, submitButton, container,
          errorView, buttonBar, progressView, toolbar, text, actionsView, secondButton, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
