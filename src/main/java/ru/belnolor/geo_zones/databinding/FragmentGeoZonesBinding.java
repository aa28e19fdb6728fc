/*
 * Holds typed references to the views of a geo-zones screen whose root is a ConstraintLayout, so
 * callers read fields instead of repeating id lookups. The static bind method looks up each
 * required child id in a fixed order, wraps the nav bar child in its own ViewNavBarBinding, and
 * hands everything to the private constructor, after which every field is final. If any id has no
 * matching child, bind throws a NullPointerException that names that id's resource, so a layout
 * that drops or renames one of these views fails at bind time rather than at first use.
 */
package ru.belnolor.geo_zones.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.databinding.ViewNavBarBinding;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.components.view.NavigateBackView;
import ru.belnolor.geo_zones.R;

public final class FragmentGeoZonesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final View contentView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Binding object for the nav bar child rather than the bare View, built by
   * ViewNavBarBinding.bind, so the nav bar's own children are reached through it.
   */
  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final NavigateBackView navigateBack;

  @NonNull
  public final DeliProgressView progress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameter order follows the lookup order in bind, not the field order, so positional arguments
   * must be kept in step when a view is added.
   */
  private FragmentGeoZonesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNavBarBinding navBar, @NonNull NavigateBackView navigateBack,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout coordinator,
      @NonNull DeliProgressView progress, @NonNull FrameLayout content,
      @NonNull LinearLayout linearLayout, @NonNull View contentView,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.navigateBack = navigateBack;
    this.recyclerView = recyclerView;
    this.coordinator = coordinator;
    this.progress = progress;
    this.content = content;
    this.linearLayout = linearLayout;
    this.contentView = contentView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeoZonesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of ids in this block sets which view is reported when several are missing: the
    // first absent one in this sequence wins.
    missingId: {
      id = R.id.nav_bar;
      // findChildViewById returns null when no child of rootView carries the id, and the check
      // below turns that into a break.
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nav bar is wrapped as soon as it is found, before any later id is looked up.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = R.id.navigate_back;
      NavigateBackView navigateBack = ViewBindings.findChildViewById(rootView, id);
      if (navigateBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = R.id.progress;
      DeliProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // The container needs no lookup because it is the root; if the root is not a
      // ConstraintLayout this cast throws ClassCastException instead of the missing-view
      // exception.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new FragmentGeoZonesBinding((ConstraintLayout) rootView, binding_navBar, navigateBack,
          recyclerView, coordinator, progress, content, linearLayout, contentView, container);
    }
    // Reached only through a break, so id still holds the id whose lookup just failed; if
    // coordinator is absent, id was set to R.id.coordinator and the message ends with that
    // resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
