/*
 * Holds typed references to seven children of a layout rooted at a CoordinatorLayout: an
 * ImageView, two TextViews, a LinearLayout, two Buttons and a DeliProgressView. bind checks them
 * one at a time in a fixed ID order. It either returns a binding holding all seven or throws,
 * naming the first absent ID.
 */
package ru.belnolor.gas_stations.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.gas_stations.R;

public final class FragmentRefuelCardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final TextView footerText;

  private FragmentRefuelCardBinding(@NonNull CoordinatorLayout root, @NonNull ImageView iconView,
      @NonNull TextView textView, @NonNull LinearLayout linearLayout, @NonNull Button button,
      @NonNull Button secondButton, @NonNull DeliProgressView progressView,
      @NonNull TextView footerText) {
    this.root = root;
    this.iconView = iconView;
    this.textView = textView;
    this.linearLayout = linearLayout;
    this.button = button;
    this.secondButton = secondButton;
    this.progressView = progressView;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * The order of lookups is a, j, l, q, r, t, u. The first null ends the block with id still set
   * to that ID, so only one missing view is reported even if several are absent.
   */
  @NonNull
  public static FragmentRefuelCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.a;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.j;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.l;
      // R.id.l is read as a LinearLayout here, while the other two bindings in this package read
      // it as a ConstraintLayout. Each binding only needs the type to match its own layout.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.q;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.r;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.t;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.u;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a missing child is reported
      // before a wrong root type would be.
      return new FragmentRefuelCardBinding((CoordinatorLayout) rootView, iconView, textView,
          linearLayout, button, secondButton, progressView, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
