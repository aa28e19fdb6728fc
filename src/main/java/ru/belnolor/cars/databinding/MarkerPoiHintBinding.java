/*
 * Binds the marker_poi_hint layout, whose ConstraintLayout root holds a hint icon and an
 * AccurateWidthTextView. The two inflate overloads inflate the layout, optionally add it to a
 * parent, and hand the tree to bind. bind checks hint_icon and then hint_text, and throws naming
 * the first id that is absent.
 */
package ru.belnolor.cars.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.cars.R;
import ru.belnolor.components.view.AccurateWidthTextView;

public final class MarkerPoiHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final AccurateWidthTextView hintText;

  private MarkerPoiHintBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView hintIcon,
      @NonNull AccurateWidthTextView hintText) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.hintIcon = hintIcon;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MarkerPoiHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerPoiHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, and a non-null parent only supplies
    // LayoutParams. addView below runs when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.marker_poi_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerPoiHintBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // Unlike in the other bindings, this cast runs first, so a root that is not a
      // ConstraintLayout fails with ClassCastException before any child id is checked.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.hint_icon;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AccurateWidthTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      return new MarkerPoiHintBinding((ConstraintLayout) rootView, containerLayout, hintIcon,
          hintText);
    }
    // The message ends with the full resource name of the id left in id, such as hint_text when
    // the icon exists but the text view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
