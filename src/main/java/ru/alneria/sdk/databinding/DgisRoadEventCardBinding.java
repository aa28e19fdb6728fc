/*
 * Gives typed access to the ten child views of the road-event card layout, whose root must be a
 * ConstraintLayout. Both inflate overloads inflate that layout and pass the root to bind, which
 * callers may also use on a tree they already have. bind searches for the children one at a time
 * in a fixed order. It creates the object only if every search succeeds, so an instance never has
 * a null field. If any child is absent, nothing is built and a NullPointerException names that
 * child.
 */
package ru.alneria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alneria.sdk.R;

public final class DgisRoadEventCardBinding implements ViewBinding {
  /**
   * Same object that bind received, kept as a ConstraintLayout for getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A LinearLayout in the layout, so callers can add children to it at run time.
   */
  @NonNull
  public final LinearLayout dgisRoadEventCardActions;

  @NonNull
  public final TextView dgisRoadEventCardDescription;

  @NonNull
  public final TextView dgisRoadEventCardLanes;

  @NonNull
  public final TextView dgisRoadEventCardName;

  /**
   * Declared as plain View, so using any widget-specific method needs a cast by the caller.
   */
  @NonNull
  public final View dgisRoadEventCardPhotoBackground;

  @NonNull
  public final TextView dgisRoadEventCardSchedule;

  /**
   * Also a LinearLayout container, bound separately from the text views it may hold. Each of those
   * text views is looked up from the root, not from this container.
   */
  @NonNull
  public final LinearLayout dgisRoadEventCardTexts;

  @NonNull
  public final TextView dgisRoadEventCardTimestampAndUser;

  @NonNull
  public final ImageView dgisRoadEventPhoto;

  @NonNull
  public final ImageView dgisRoadEventPhotoIcon;

  /**
   * Private; bind is the only caller, and it passes every view only after a non-null check.
   */
  private DgisRoadEventCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dgisRoadEventCardActions,
      @NonNull TextView dgisRoadEventCardDescription, @NonNull TextView dgisRoadEventCardLanes,
      @NonNull TextView dgisRoadEventCardName, @NonNull View dgisRoadEventCardPhotoBackground,
      @NonNull TextView dgisRoadEventCardSchedule, @NonNull LinearLayout dgisRoadEventCardTexts,
      @NonNull TextView dgisRoadEventCardTimestampAndUser, @NonNull ImageView dgisRoadEventPhoto,
      @NonNull ImageView dgisRoadEventPhotoIcon) {
    this.rootView = rootView;
    this.dgisRoadEventCardActions = dgisRoadEventCardActions;
    this.dgisRoadEventCardDescription = dgisRoadEventCardDescription;
    this.dgisRoadEventCardLanes = dgisRoadEventCardLanes;
    this.dgisRoadEventCardName = dgisRoadEventCardName;
    this.dgisRoadEventCardPhotoBackground = dgisRoadEventCardPhotoBackground;
    this.dgisRoadEventCardSchedule = dgisRoadEventCardSchedule;
    this.dgisRoadEventCardTexts = dgisRoadEventCardTexts;
    this.dgisRoadEventCardTimestampAndUser = dgisRoadEventCardTimestampAndUser;
    this.dgisRoadEventPhoto = dgisRoadEventPhoto;
    this.dgisRoadEventPhotoIcon = dgisRoadEventPhotoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgisRoadEventCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params cannot be generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgisRoadEventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand below, so the returned view is the card root and not
    // the parent. Passing parent still sizes the root's layout params for it.
    View root = inflater.inflate(R.layout.dgis_road_event_card, parent, false);
    // Requires a non-null parent when true; a null parent here fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgisRoadEventCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The ten searches run in the order written, and the first one that returns null ends the
    // block. The order decides which id is reported when several are missing. For example, if both
    // the lanes and schedule views are absent, id still holds R.id.dgisRoadEventCardLanes at the
    // break, and that is the name in the message.
    missingId: {
      id = R.id.dgisRoadEventCardActions;
      LinearLayout dgisRoadEventCardActions = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardActions == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventCardDescription;
      TextView dgisRoadEventCardDescription = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardDescription == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventCardLanes;
      TextView dgisRoadEventCardLanes = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardLanes == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventCardName;
      TextView dgisRoadEventCardName = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardName == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventCardPhotoBackground;
      View dgisRoadEventCardPhotoBackground = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardPhotoBackground == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventCardSchedule;
      TextView dgisRoadEventCardSchedule = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardSchedule == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventCardTexts;
      LinearLayout dgisRoadEventCardTexts = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardTexts == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventCardTimestampAndUser;
      TextView dgisRoadEventCardTimestampAndUser = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventCardTimestampAndUser == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventPhoto;
      ImageView dgisRoadEventPhoto = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventPhoto == null) {
        break missingId;
      }

      id = R.id.dgisRoadEventPhotoIcon;
      ImageView dgisRoadEventPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (dgisRoadEventPhotoIcon == null) {
        break missingId;
      }

      // Reached only when all ten searches succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DgisRoadEventCardBinding((ConstraintLayout) rootView, dgisRoadEventCardActions,
          dgisRoadEventCardDescription, dgisRoadEventCardLanes, dgisRoadEventCardName,
          dgisRoadEventCardPhotoBackground, dgisRoadEventCardSchedule, dgisRoadEventCardTexts,
          dgisRoadEventCardTimestampAndUser, dgisRoadEventPhoto, dgisRoadEventPhotoIcon);
    }
    // id keeps the value set just before the failed search, and getResourceName turns it into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
