/*
 * Binds the distance slider's child views. bind finds the SeekBar, then the label, by id and keeps
 * them with the ConstraintLayout root; the label is exposed as maxLabel. If either view is absent,
 * NullPointerException names the first missing id.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.radar.R;

/**
 * Binding of the walk time slider's children (layout f, merged into the slider view): the slider and the chosen value.
 */
public final class ViewRadarDistanceSeekBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView maxLabel;

  private ViewRadarDistanceSeekBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar seekBar, @NonNull TextView maxLabel) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.maxLabel = maxLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadarDistanceSeekBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The slider is checked first, so when both views are missing, only radar_distance_seek is
      // named in the exception.
      id = R.id.radar_distance_seek;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.radar_distance_label;
      TextView maxLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxLabel == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw.
      return new ViewRadarDistanceSeekBinding((ConstraintLayout) rootView, seekBar, maxLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
