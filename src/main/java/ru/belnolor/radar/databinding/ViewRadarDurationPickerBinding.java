/*
 * Binds the duration picker's children. bind looks up the hours list, the minutes list, then their
 * two titles by id, and wraps them with the ConstraintLayout root. The hours list is exposed as
 * durationList, the minutes list as unitList, the hours title as titleText and the minutes title
 * as hintText. A missing view ends the lookups with NullPointerException naming its id.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.radar.R;

/**
 * Binding of the duration picker's children (view_radar_duration_picker, merged into the picker): the hours and minutes lists and their titles.
 */
public final class ViewRadarDurationPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView durationList;

  @NonNull
  public final RecyclerView unitList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView hintText;

  private ViewRadarDurationPickerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView durationList, @NonNull RecyclerView unitList, @NonNull TextView titleText, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.durationList = durationList;
    this.unitList = unitList;
    this.titleText = titleText;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadarDurationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The exception reports the first id in this order that is not found, and nothing after it
      // is checked. For example, a missing minutes title is reported only if both lists and the
      // hours title were found.
      id = R.id.radar_duration_hours;
      RecyclerView durationList = ViewBindings.findChildViewById(rootView, id);
      if (durationList == null) {
        break missingId;
      }

      id = R.id.radar_duration_minutes;
      RecyclerView unitList = ViewBindings.findChildViewById(rootView, id);
      if (unitList == null) {
        break missingId;
      }

      id = R.id.radar_duration_hours_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.radar_duration_minutes_title;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of a different type throws
      // ClassCastException.
      return new ViewRadarDurationPickerBinding((ConstraintLayout) rootView, durationList, unitList, titleText, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
