/*
 * Binds a ConstraintLayout-rooted fragment layout to eleven public view fields, among them a
 * toolbar, an input, two lists, a loader, a footer and a button. bind resolves ten children by id
 * in a fixed order and returns a binding only when every one is present. On the first miss it
 * breaks out and throws a NullPointerException naming that id's resource. The root is cast rather
 * than searched for, and that one object fills both rootView and container. All fields are final,
 * so a binding never changes after bind returns it.
 */
package ru.belnolor.review_problems.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.InputView;
import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.review_problems.R;

public final class FragmentReviewProblemsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final InputView inputView;

  @NonNull
  public final ShineLoaderView loaderView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SheetRecyclerView sheetRecyclerView;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * All twelve parameters are positional, and several share a type (two LinearLayouts, two
   * ConstraintLayouts), so reordering either side compiles but misbinds views. The order follows
   * the lookups in bind.
   */
  private FragmentReviewProblemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputView inputView, @NonNull Space spacer,
      @NonNull ActionButton actionButton, @NonNull LinearLayout contentLayout,
      @NonNull SheetRecyclerView sheetRecyclerView, @NonNull ImageView imageView,
      @NonNull LinearLayout footerLayout, @NonNull ShineLoaderView loaderView,
      @NonNull ConstraintLayout container, @NonNull ToolbarView toolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.container = container;
    this.footerLayout = footerLayout;
    this.imageView = imageView;
    this.inputView = inputView;
    this.loaderView = loaderView;
    this.recyclerView = recyclerView;
    this.sheetRecyclerView = sheetRecyclerView;
    this.spacer = spacer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewProblemsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.b;
      InputView inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.c;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.d;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.e;
      // contentLayout and footerLayout are both LinearLayout, so only the ids e and h tell them
      // apart. Swapping those ids would compile and bind each field to the other's view.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.f;
      SheetRecyclerView sheetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sheetRecyclerView == null) {
        break missingId;
      }

      id = R.id.g;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.h;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.i;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      // The root becomes container by a cast because findChildViewById looks only below rootView.
      // A root of another class throws ClassCastException here, before the toolbar and list
      // lookups are tried.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.k;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.n;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast a second time and passed alongside container, so both fields reference
      // the same ConstraintLayout.
      return new FragmentReviewProblemsBinding((ConstraintLayout) rootView, inputView, spacer,
          actionButton, contentLayout, sheetRecyclerView, imageView, footerLayout, loaderView,
          container, toolbar, recyclerView);
    }
    // id still holds the value from the failing lookup. For example, when the toolbar is absent it
    // is R.id.k, and getResourceName turns it into the package:type/entry name shown in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
