/*
 * Binds one row of the duration picker: bind finds the row's TextView by id and pairs it with the
 * FrameLayout root, and throws NullPointerException with the id's name when the text view is
 * absent.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ru.belnolor.radar.R;

/**
 * Binding of one value row of the duration picker (view_radar_duration_picker_item).
 */
public final class ViewRadarDurationPickerItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private ViewRadarDurationPickerItemBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadarDurationPickerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.radar_duration_item_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout makes this cast throw. The text view is looked
      // up among the root's descendants, so the root itself cannot stand in for it.
      return new ViewRadarDurationPickerItemBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
