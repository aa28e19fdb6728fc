/*
 * Binds a layout whose ConstraintLayout root holds a SheetRecyclerView, a ThinContentDivider, a
 * nested load-stub layout and a ToolbarView. bind resolves the recycler, the divider and the stub
 * in turn. It hands the stub's view to ViewProlongConstructorLoadStubBinding.bind, so the nested
 * layout is checked and wrapped before the toolbar is looked up, and only then builds the object.
 * An absent child ends in a NullPointerException naming its resource.
 */
package ru.belnolor.constructor_prolong.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.dividers.ThinContentDivider;
import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.constructor_prolong.R;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class FragmentProlongConstructorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot; bind fills both from a cast of the same view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ThinContentDivider divider;

  @NonNull
  public final ViewProlongConstructorLoadStubBinding loadStub;

  @NonNull
  public final SheetRecyclerView recyclerView;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentProlongConstructorBinding(@NonNull ConstraintLayout rootView,
      @NonNull SheetRecyclerView recyclerView, @NonNull ThinContentDivider divider,
      @NonNull ViewProlongConstructorLoadStubBinding loadStub,
      @NonNull ConstraintLayout container, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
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
  public static FragmentProlongConstructorBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.a;
      SheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.b;
      ThinContentDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.c;
      View loadStub = ViewBindings.findChildViewById(rootView, id);
      if (loadStub == null) {
        break missingId;
      }
      // If a view inside the stub is absent, the nested bind throws its own exception naming that
      // inner id, so control never reaches the break or the message below.
      ViewProlongConstructorLoadStubBinding binding_loadStub = ViewProlongConstructorLoadStubBinding.bind(loadStub);

      // Casting here means a root that is not a ConstraintLayout fails with ClassCastException
      // before the toolbar is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.h;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentProlongConstructorBinding((ConstraintLayout) rootView, recyclerView,
          divider, binding_loadStub, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
