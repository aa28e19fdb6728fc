/*
 * Binds a card layout's ten child views to typed public fields, so callers reach them without
 * repeated lookups. The static bind method is the only way to get an instance. It searches the
 * given root for each child by resource ID in a fixed order, passes the found views to the private
 * constructor and returns the binding. If any lookup returns null, bind stops there and throws
 * with the resource name of the ID it was trying, so it never returns a partly filled binding.
 * getRoot returns the same view that was passed to bind.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.button_48.Button48;
import ru.belnolor.design_system.components.label.Label;

public final class ComponentCardFinesBinding implements ViewBinding {
  /**
   * Holds the view given to bind, which getRoot returns; it stays private while the children are
   * public finals.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final Button48 actionButton;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final AppCompatTextView dateView;

  @NonNull
  public final Label label;

  @NonNull
  public final AppCompatTextView valueView;

  @NonNull
  public final AppCompatTextView hintView;

  @NonNull
  public final AppCompatTextView statusView;

  @NonNull
  public final AppCompatTextView footerView;

  /**
   * Private, so only bind creates an instance, and every non-null field comes from a successful
   * lookup.
   */
  private ComponentCardFinesBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull AppCompatTextView titleView, @NonNull Button48 actionButton,
      @NonNull AppCompatTextView subtitleView, @NonNull AppCompatTextView dateView,
      @NonNull Label label, @NonNull AppCompatTextView valueView,
      @NonNull AppCompatTextView hintView, @NonNull AppCompatTextView statusView,
      @NonNull AppCompatTextView footerView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.subtitleView = subtitleView;
    this.dateView = dateView;
    this.label = label;
    this.valueView = valueView;
    this.hintView = hintView;
    this.statusView = statusView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCardFinesBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.m;
      // findChildViewById searches the root's children, not the root itself, and returns null if
      // the root is not a ViewGroup, so such a root fails here on the first ID. A found view of
      // another class fails the implicit cast with ClassCastException instead of breaking out.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.q;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.z;
      Button48 actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.c0;
      AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.h0;
      AppCompatTextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.R0;
      Label label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.e1;
      AppCompatTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.z1;
      AppCompatTextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.J1;
      AppCompatTextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.b2;
      AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views.
      return new ComponentCardFinesBinding(rootView, guideline, titleView, actionButton,
          subtitleView, dateView, label, valueView, hintView, statusView, footerView);
    }
    // Example: if the guideline, title and button are found but the subtitle lookup returns null,
    // id still holds R.id.c0, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
