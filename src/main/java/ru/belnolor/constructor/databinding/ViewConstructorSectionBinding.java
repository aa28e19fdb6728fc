/*
 * Binds a ConstraintLayout-rooted layout in which bind finds four required child views and one
 * further child. That child is bound in turn with ViewConstructorLoadingStubSectionBinding, and
 * all results are stored in public final fields. Lookups run in a fixed order, and the first
 * missing id ends the search with a NullPointerException naming it. The root is cast only in the
 * final constructor call.
 */
package ru.belnolor.constructor.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.constructor.R;
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;

public final class ViewConstructorSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ShineLoaderView loaderView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * This is a nested binding rather than a view, and its root is the child found under R.id.q.
   */
  @NonNull
  public final ViewConstructorLoadingStubSectionBinding loadingStub;

  @NonNull
  public final IconListItem iconItem;

  private ViewConstructorSectionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View dividerView, @NonNull ShineLoaderView loaderView,
      @NonNull LinearLayout contentLayout,
      @NonNull ViewConstructorLoadingStubSectionBinding loadingStub,
      @NonNull IconListItem iconItem) {
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.loaderView = loaderView;
    this.contentLayout = contentLayout;
    this.loadingStub = loadingStub;
    this.iconItem = iconItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewConstructorSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.a;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.o;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.p;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.q;
      // Fetched as a plain View because only its nested binding is stored. The nested bind then
      // requires this view to be a ConstraintLayout with its own five image children.
      View loadingStub = ViewBindings.findChildViewById(rootView, id);
      if (loadingStub == null) {
        break missingId;
      }
      // Any exception from the nested bind, such as one naming a missing R.id.j, propagates
      // unchanged and is raised before R.id.r is searched.
      ViewConstructorLoadingStubSectionBinding binding_loadingStub = ViewConstructorLoadingStubSectionBinding.bind(loadingStub);

      id = R.id.r;
      IconListItem iconItem = ViewBindings.findChildViewById(rootView, id);
      if (iconItem == null) {
        break missingId;
      }

      return new ViewConstructorSectionBinding((ConstraintLayout) rootView, dividerView, loaderView, contentLayout, binding_loadingStub, iconItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
