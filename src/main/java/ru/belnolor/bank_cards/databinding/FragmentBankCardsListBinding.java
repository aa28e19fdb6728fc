/*
 * Binds a list screen rooted in a ConstraintLayout to five children: a container, an action
 * button, a RecyclerView, a toolbar and a ShineLoaderView. bind resolves these children under the
 * root in order and passes them to the private constructor. If an ID cannot be found, it throws
 * and names the first such ID.
 */
package ru.belnolor.bank_cards.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.bank_cards.R;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.deli_ui_kit.button.ActionButton;

public final class FragmentBankCardsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShineLoaderView loaderView;

  @NonNull
  public final DeliToolbar toolbar;

  /**
   * The parameter order (container, actionButton, recyclerView, toolbar, loaderView) matches the
   * lookup order in bind but not the field order, so the assignments below must be matched by
   * name.
   */
  private FragmentBankCardsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ActionButton actionButton,
      @NonNull RecyclerView recyclerView, @NonNull DeliToolbar toolbar,
      @NonNull ShineLoaderView loaderView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.container = container;
    this.recyclerView = recyclerView;
    this.loaderView = loaderView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankCardsListBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the ID just tried, and the code after the block turns that ID
    // into a resource name for the error.
    missingId: {
      id = R.id.a;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.f;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.g;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.h;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.i;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view passed in is not a ConstraintLayout,
      // even if all five children were found.
      return new FragmentBankCardsListBinding((ConstraintLayout) rootView, container, actionButton,
          recyclerView, toolbar, loaderView);
    }
    // getResourceName throws Resources.NotFoundException instead if the ID has no entry in the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
