/*
 * Binds a ConstraintLayout root to typed fields for a recycler, a divider, a text view, a toolbar
 * and a nested loader binding. bind resolves the children by id in a fixed order and stops at the
 * first missing one, throwing a NullPointerException that names that resource. The loader child is
 * found as a plain View and passed to ViewDebugLoaderBinding.bind. A failure inside the loader
 * therefore surfaces from that call, naming one of the loader's own ids. The root and layout
 * fields both reference the view passed to bind.
 */
package ru.belnolor.debug.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.dividers.ThinContentDivider;
import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.debug.R;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;

public final class FragmentDebugBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SheetRecyclerView recycler;

  @NonNull
  public final ThinContentDivider divider;

  /**
   * Nested binding built from the child found under R.id.c, giving access to that child's own
   * views.
   */
  @NonNull
  public final ViewDebugLoaderBinding loader;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentDebugBinding(@NonNull ConstraintLayout rootView,
      @NonNull SheetRecyclerView recycler, @NonNull ThinContentDivider divider,
      @NonNull ViewDebugLoaderBinding loader, @NonNull TextView textView,
      @NonNull ConstraintLayout layout, @NonNull ToolbarView toolbar) {
    this.root = rootView;
    this.recycler = recycler;
    this.divider = divider;
    this.loader = loader;
    this.textView = textView;
    this.layout = layout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.a;
      SheetRecyclerView recycler = ViewBindings.findChildViewById(view, R.id.a);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.b;
      ThinContentDivider divider = ViewBindings.findChildViewById(view, R.id.b);
      if (divider == null) {
        break missingId;
      }

      id = R.id.c;
      View loader = ViewBindings.findChildViewById(view, R.id.c);
      if (loader == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind never receives null; it can still
      // throw if the loader lacks its own children.
      ViewDebugLoaderBinding viewDebugLoaderBinding = ViewDebugLoaderBinding.bind(loader);

      id = R.id.d;
      TextView textView = ViewBindings.findChildViewById(view, R.id.d);
      if (textView == null) {
        break missingId;
      }

      // The cast comes before the toolbar lookup, so a root that is not a ConstraintLayout fails
      // with ClassCastException even when every child exists.
      ConstraintLayout layout = (ConstraintLayout) view;

      id = R.id.f;
      ToolbarView toolbar = ViewBindings.findChildViewById(view, R.id.f);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDebugBinding((ConstraintLayout) view, recycler, divider,
          viewDebugLoaderBinding, textView, layout, toolbar);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
