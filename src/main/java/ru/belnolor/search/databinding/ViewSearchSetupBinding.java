/*
 * Binds a LinearLayout root to two TextViews, a separator View and an AppCompatImageView, and also
 * exposes the root as container. bind looks up z, A, B and C in that order and calls the private
 * constructor only once all four are non-null.
 */
package ru.belnolor.search.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.search.R;

public final class ViewSearchSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final View separatorView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * Same object as rootView; no child lookup backs it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView titleText;

  private ViewSearchSetupBinding(@NonNull LinearLayout rootView, @NonNull TextView valueText,
      @NonNull View separatorView, @NonNull AppCompatImageView iconView,
      @NonNull LinearLayout container, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.valueText = valueText;
    this.separatorView = separatorView;
    this.iconView = iconView;
    this.container = container;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchSetupBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup lands on the throw below with id set to that lookup's id. For
    // instance, if z and A are found but B is absent, the message names B and C is never searched.
    missingId: {
      id = R.id.z;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.A;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.B;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The cast runs after three successful lookups, so a root that is not a LinearLayout throws
      // ClassCastException only at this point.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.C;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewSearchSetupBinding((LinearLayout) rootView, valueText, separatorView,
          iconView, container, titleText);
    }
    // getResourceName turns the numeric id into its resource name so the exception text identifies
    // the view; the binding is never returned partly filled.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
