/*
 * Binds the views of the transit zone layout. bind looks up each required child by id under the
 * given root and throws with that id's resource name if any is missing. Otherwise it wraps the
 * views together with the root, which must be a ConstraintLayout. The fields are final and set
 * once in the private constructor, so an instance is only obtained through bind.
 */
package ru.belnolor.transit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.actions_group.ListActionsView;
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeader;
import ru.belnolor.transit.R;

/**
 * Binding of the transit zone screen (fragment_transit_zone_select): the map container, the
 * sheet's header, zone info list, booking buttons and the bottom space under them.
 */
public final class FragmentTransitZoneSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final BottomSheetHeader header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ListActionsView buttons;

  @NonNull
  public final View bottomSpace;

  private FragmentTransitZoneSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mapContainer, @NonNull BottomSheetHeader header,
      @NonNull RecyclerView recyclerView, @NonNull ListActionsView buttons,
      @NonNull View bottomSpace) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.header = header;
    this.recyclerView = recyclerView;
    this.buttons = buttons;
    this.bottomSpace = bottomSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransitZoneSelectBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // A labelled block: any missing view breaks out of it to the error code below, and only the
    // full set of views reaches the return.
    missingId: {
      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.header;
      BottomSheetHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.buttons;
      ListActionsView buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails here with
      // a ClassCastException.
      return new FragmentTransitZoneSelectBinding((ConstraintLayout) rootView, mapContainer, header,
          recyclerView, buttons, bottomSpace);
    }
    // Reached only by a break; getResourceName turns the id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
