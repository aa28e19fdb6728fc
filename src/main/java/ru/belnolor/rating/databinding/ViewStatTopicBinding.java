/*
 * Binds a label-and-value row with a LinearLayout root that holds two text views. bind finds
 * stat_label and then stat_value, and the first absent id ends the search with a
 * NullPointerException naming that resource. When both exist, the root is cast to LinearLayout and
 * the binding is built.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;

public final class ViewStatTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the child with id stat_label; value below comes from stat_value.
   */
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  private ViewStatTopicBinding(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatTopicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The label is checked first, so if both children are missing the message names stat_label.
      id = R.id.stat_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.stat_value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another type throws ClassCastException after
      // both child checks have passed.
      return new ViewStatTopicBinding((LinearLayout) rootView, label, value);
    }
    // id is whichever of stat_label or stat_value was set last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
