/*
 * Binds a layout whose ConstraintLayout root holds a SheetRecyclerView, a nested load-stub layout
 * and a ToolbarView, and exposes the root a second time as container. bind checks the recycler,
 * then the stub, which it hands to ViewTariffConstructorLoadStubBinding.bind, then the toolbar. An
 * absent child ends in a NullPointerException carrying that child's resource name.
 */
package ru.belnolor.constructor_tariff.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.constructor_tariff.R;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class FragmentTariffConstructorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as getRoot's result; both are cast from the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewTariffConstructorLoadStubBinding loadStub;

  @NonNull
  public final SheetRecyclerView recyclerView;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentTariffConstructorBinding(@NonNull ConstraintLayout rootView,
      @NonNull SheetRecyclerView recyclerView,
      @NonNull ViewTariffConstructorLoadStubBinding loadStub,
      @NonNull ConstraintLayout container, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.loadStub = loadStub;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTariffConstructorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.a;
      SheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.b;
      View loadStub = ViewBindings.findChildViewById(rootView, id);
      if (loadStub == null) {
        break missingId;
      }
      // The nested bind checks all six of the stub's own children first; if one is absent, its
      // exception names that inner id and the id in this method is never reported.
      ViewTariffConstructorLoadStubBinding binding_loadStub = ViewTariffConstructorLoadStubBinding.bind(loadStub);

      ConstraintLayout container = (ConstraintLayout) rootView;

      // The toolbar is checked last, so a root missing both the recycler and the toolbar reports
      // R.id.a.
      id = R.id.i;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentTariffConstructorBinding((ConstraintLayout) rootView, recyclerView,
          binding_loadStub, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
