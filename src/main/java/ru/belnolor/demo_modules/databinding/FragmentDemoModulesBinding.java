/*
 * Binds the demo modules screen layout, giving typed access to its list, divider, title, icon list
 * item, toolbar and a nested loader binding. bind looks up each required child by ID in a fixed
 * order and stops at the first one missing, throwing an exception that names its resource.
 * Otherwise it passes all references to the private constructor. The root view must be a
 * ConstraintLayout, and it is reused as both rootLayout and contentLayout.
 */
package ru.belnolor.demo_modules.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.dividers.ThinContentDivider;
import ru.belnolor.components.view.SheetRecyclerView;
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;
import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.demo_modules.R;

public final class FragmentDemoModulesBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final SheetRecyclerView recyclerView;

  public final ThinContentDivider divider;

  /**
   * A nested binding over the loader child rather than a plain view, so its three images are
   * reachable as loader.firstImage, loader.secondImage and loader.thirdImage.
   */
  public final ViewDemoModulesLoaderBinding loader;

  public final TextView titleText;

  public final ConstraintLayout contentLayout;

  public final IconListItem listItem;

  public final ToolbarView toolbar;

  private FragmentDemoModulesBinding(ConstraintLayout rootLayout,
      SheetRecyclerView recyclerView, ThinContentDivider divider,
      ViewDemoModulesLoaderBinding loader, TextView titleText, ConstraintLayout contentLayout,
      IconListItem listItem, ToolbarView toolbar) {
    this.rootLayout = rootLayout;
    this.recyclerView = recyclerView;
    this.divider = divider;
    this.loader = loader;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.listItem = listItem;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FragmentDemoModulesBinding bind(View rootView) {
    int id;
    // Because id is reassigned before every lookup, the exception after this block names the first
    // absent view in the order recycler_view, divider, loader, title_text, list_item, toolbar.
    missingId: {
      id = R.id.recycler_view;
      SheetRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.divider;
      ThinContentDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested bind runs before title_text is checked, so a loader missing one of its images
      // throws from ViewDemoModulesLoaderBinding with that image's ID, even if later views here
      // are also absent.
      ViewDemoModulesLoaderBinding binding_loader = ViewDemoModulesLoaderBinding.bind(loader);

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.list_item;
      IconListItem listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDemoModulesBinding((ConstraintLayout) rootView, recyclerView, divider,
          binding_loader, titleText, contentLayout, listItem, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
