/*
 * Binds a LinearLayout row whose root doubles as the layout field and holds one required TextView
 * label found by id.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.registration.R;

public final class FieldOpenLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView label;

  private FieldOpenLinkBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.layout = layout;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldOpenLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes first, before any lookup, so a wrong root type throws
      // ClassCastException even if the label exists. id is never read on that path, because the
      // error code runs only after a break, which follows its assignment.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.s;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new FieldOpenLinkBinding((LinearLayout) rootView, layout, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
