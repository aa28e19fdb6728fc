/*
 * Binds the start time sheet layout. bind finds the picker, then the accept button, then the
 * cancel button by id, and returns them with the LinearLayout root. The accept button becomes
 * primaryAction and the cancel button becomes secondaryAction. A missing view stops the lookups
 * and throws NullPointerException naming the first absent id.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.radar.R;
import ru.belnolor.radar.ui.start.view.RadarStartPickerView;

/**
 * Binding of the radar start time sheet (layout e, root d0): the day and time picker and its two actions.
 */
public final class FragmentRadarStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadarStartPickerView startPicker;

  @NonNull
  public final Button primaryAction;

  @NonNull
  public final Button secondaryAction;

  private FragmentRadarStartBinding(@NonNull LinearLayout rootView, @NonNull RadarStartPickerView startPicker, @NonNull Button primaryAction, @NonNull Button secondaryAction) {
    this.rootView = rootView;
    this.startPicker = startPicker;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarStartBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that, on break, it still holds the id that was not found.
    // The lookups after it are skipped.
    missingId: {
      id = R.id.radar_start_picker;
      RadarStartPickerView startPicker = ViewBindings.findChildViewById(rootView, id);
      if (startPicker == null) {
        break missingId;
      }

      id = R.id.radar_start_accept;
      Button primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.radar_start_cancel;
      Button secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentRadarStartBinding((LinearLayout) rootView, startPicker, primaryAction, secondaryAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
