/*
 * Binds one user-type list row rooted in a LinearLayout: an indicator view and a label, plus the
 * root aliased as containerLayout. bind finds the two children in order, casts the root, and
 * returns the holder, or throws naming the first missing id.
 */
package ru.belnolor.drawer.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.drawer.R;

public final class ViewDrawerUserTypeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View, so the lookup accepts any view class with the indicatorView id.
   */
  @NonNull
  public final View indicatorView;

  @NonNull
  public final TextView labelView;

  /**
   * Same object as rootView: the cast root, not a separate child.
   */
  @NonNull
  public final LinearLayout containerLayout;

  private ViewDrawerUserTypeItemBinding(@NonNull LinearLayout rootView,
      @NonNull View indicatorView, @NonNull TextView labelView,
      @NonNull LinearLayout containerLayout) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.labelView = labelView;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDrawerUserTypeItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indicatorView;
      View indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after both children were already
      // found.
      LinearLayout containerLayout = (LinearLayout) rootView;

      return new ViewDrawerUserTypeItemBinding((LinearLayout) rootView, indicatorView, labelView,
          containerLayout);
    }
    // With indicatorView present but labelView absent, id is R.id.labelView here and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
