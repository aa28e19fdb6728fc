/*
 * Binds the view_car_multiple_icons_marker layout, a ConstraintLayout root with a main ImageView,
 * two LinearLayoutCompat icon rows and a count TextView. inflate creates the tree, optionally adds
 * it to a parent, and passes it to bind. bind resolves the four ids in order and returns the
 * binding only if all are found. Otherwise the first absent id becomes the message of a
 * NullPointerException.
 */
package ru.belnolor.cars.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.cars.R;

public final class ViewCarMultipleIconsMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView mainIcon;

  @NonNull
  public final LinearLayoutCompat firstIconsRow;

  @NonNull
  public final LinearLayoutCompat secondIconsRow;

  /**
   * Looked up under the id marker_text, so error messages for this view name marker_text.
   */
  @NonNull
  public final TextView countText;

  private ViewCarMultipleIconsMarkerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView mainIcon, @NonNull LinearLayoutCompat firstIconsRow,
      @NonNull LinearLayoutCompat secondIconsRow, @NonNull TextView countText) {
    this.rootLayout = rootLayout;
    this.mainIcon = mainIcon;
    this.firstIconsRow = firstIconsRow;
    this.secondIconsRow = secondIconsRow;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewCarMultipleIconsMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and its layout attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCarMultipleIconsMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attaching out of the inflater. When attachToParent is true the view is
    // added below, and a null parent would then fail in addView.
    View root = inflater.inflate(R.layout.view_car_multiple_icons_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCarMultipleIconsMarkerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    // The lookup order is main_icon, first_icons_row, second_icons_row, marker_text, so a layout
    // missing both rows reports first_icons_row.
    missingId: {
      id = R.id.main_icon;
      ImageView mainIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainIcon == null) {
        break missingId;
      }

      id = R.id.first_icons_row;
      LinearLayoutCompat firstIconsRow = ViewBindings.findChildViewById(rootView, id);
      if (firstIconsRow == null) {
        break missingId;
      }

      id = R.id.second_icons_row;
      LinearLayoutCompat secondIconsRow = ViewBindings.findChildViewById(rootView, id);
      if (secondIconsRow == null) {
        break missingId;
      }

      id = R.id.marker_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // once all four children exist.
      return new ViewCarMultipleIconsMarkerBinding((ConstraintLayout) rootView, mainIcon,
          firstIconsRow, secondIconsRow, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
