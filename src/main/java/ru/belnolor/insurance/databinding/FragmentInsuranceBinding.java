/*
 * Binds the insurance screen: a sheet list, a loader and a toolbar under a ConstraintLayout root.
 * The root is also exposed as the rootLayout field. bind looks up the three children in order and
 * throws a NullPointerException naming the first one missing. Otherwise it returns a holder with
 * final fields.
 */
package ru.belnolor.insurance.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.insurance.R;

public final class FragmentInsuranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SheetRecyclerView recyclerView;

  @NonNull
  public final ShineLoaderView loaderView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentInsuranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull SheetRecyclerView recyclerView, @NonNull ShineLoaderView loaderView,
      @NonNull ConstraintLayout rootLayout, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.loaderView = loaderView;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * For example, with the list present but the loader absent, the break leaves id at R.id.c, and
   * the message carries that name.
   */
  @NonNull
  public static FragmentInsuranceBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.b;
      SheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.c;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The root view itself is also exposed as a field.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // id was last set for the loader lookup. It is set again here, so a missing toolbar is
      // reported under its own id.
      id = R.id.e;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and rootLayout are passed the same view, so both getRoot and the field give the
      // root.
      return new FragmentInsuranceBinding((ConstraintLayout) rootView, recyclerView, loaderView,
          rootLayout, toolbar);
    }
    // Reached only by breaking out of the block, which happens when one of the three lookups
    // returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
