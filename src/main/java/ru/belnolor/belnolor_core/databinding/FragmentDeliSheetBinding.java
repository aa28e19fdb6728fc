/*
 * Binds a sheet layout rooted in a CoordinatorLayout and exposes two ShineLoaderViews, a
 * FrameLayout, a plain View, a SheetRecyclerView, a BottomSheetHeader and an AppCompatImageView.
 * bind resolves each child by id in a fixed order and builds the binding only after every lookup
 * has succeeded. The first lookup that returns null ends the sequence, and the resource name of
 * that id goes into the thrown NullPointerException.
 */
package ru.belnolor.belnolor_core.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.belnolor_core.R;
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeader;

public final class FragmentDeliSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final BottomSheetHeader header;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ShineLoaderView firstLoader;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final View plainView;

  @NonNull
  public final SheetRecyclerView recyclerView;

  @NonNull
  public final ShineLoaderView secondLoader;

  /**
   * Parameters follow the lookup order in bind, not the field order. Fields are assigned by name,
   * so the two orders can differ without harm, but call sites must match this signature. rootView
   * and coordinatorLayout receive the same object.
   */
  private FragmentDeliSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ShineLoaderView firstLoader, @NonNull FrameLayout frameLayout,
      @NonNull View plainView, @NonNull SheetRecyclerView recyclerView,
      @NonNull ShineLoaderView secondLoader, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull BottomSheetHeader header, @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.header = header;
    this.imageView = imageView;
    this.firstLoader = firstLoader;
    this.frameLayout = frameLayout;
    this.plainView = plainView;
    this.recyclerView = recyclerView;
    this.secondLoader = secondLoader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeliSheetBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // A failed lookup breaks out of this labelled block while id still holds the id just tried.
    // For example, if the first two lookups succeed and R.id.c finds nothing, id is R.id.c and the
    // message names that resource. If a view is found under an id but is of another class, its
    // typed assignment throws ClassCastException instead.
    missingId: {
      id = R.id.a;
      ShineLoaderView firstLoader = ViewBindings.findChildViewById(rootView, id);
      if (firstLoader == null) {
        break missingId;
      }

      id = R.id.b;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.c;
      View plainView = ViewBindings.findChildViewById(rootView, id);
      if (plainView == null) {
        break missingId;
      }

      id = R.id.d;
      SheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.e;
      ShineLoaderView secondLoader = ViewBindings.findChildViewById(rootView, id);
      if (secondLoader == null) {
        break missingId;
      }

      // The root doubles as coordinatorLayout and is cast, not searched for. Because this cast
      // sits between lookups, a root of another class throws before the header and the image are
      // checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.g;
      BottomSheetHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.i;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new FragmentDeliSheetBinding((CoordinatorLayout) rootView, firstLoader, frameLayout,
          plainView, recyclerView, secondLoader, coordinatorLayout, header, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
