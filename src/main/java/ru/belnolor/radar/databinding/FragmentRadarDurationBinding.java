/*
 * Ties an inflated radar duration sheet to typed fields. bind finds the picker, the accept button
 * and the cancel button in that order under the root, and getRoot returns the root. The first
 * child that is missing stops the lookups and ends in a NullPointerException naming that child.
 * The picker field is typed as RadarDurationPickerView, so the view under its id must be of that
 * class.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.radar.R;
import ru.belnolor.radar.ui.duration.view.RadarDurationPickerView;

/**
 * Binding of the radar search duration sheet (fragment_radar_duration): the hours and minutes picker and its two actions.
 */
public final class FragmentRadarDurationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RadarDurationPickerView durationPicker;

  @NonNull
  public final Button primaryAction;

  @NonNull
  public final Button secondaryAction;

  /**
   * Every field is final and set once here; only bind calls this private constructor.
   */
  private FragmentRadarDurationBinding(@NonNull View rootView, @NonNull RadarDurationPickerView durationPicker, @NonNull Button primaryAction, @NonNull Button secondaryAction) {
    this.rootView = rootView;
    this.durationPicker = durationPicker;
    this.primaryAction = primaryAction;
    this.secondaryAction = secondaryAction;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarDurationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before looking it up. If the picker is found but the accept button
    // is not, the break leaves id at radar_duration_accept, and that is the name reported.
    missingId: {
      id = R.id.radar_duration_picker;
      RadarDurationPickerView durationPicker = ViewBindings.findChildViewById(rootView, id);
      if (durationPicker == null) {
        break missingId;
      }

      id = R.id.radar_duration_accept;
      Button primaryAction = ViewBindings.findChildViewById(rootView, id);
      if (primaryAction == null) {
        break missingId;
      }

      id = R.id.radar_duration_cancel;
      Button secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      // The (View) cast changes nothing, because rootView is already a View.
      return new FragmentRadarDurationBinding((View) rootView, durationPicker, primaryAction, secondaryAction);
    }
    // getResourceName turns the int id held at the break into its readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
