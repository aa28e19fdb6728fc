/*
 * Wraps an inflated badge-action layout so callers reach its two icons and its title through typed
 * fields instead of repeated lookups. The static bind method finds each required child by ID,
 * casts the root to ConstraintLayout and builds the instance, while the private constructor only
 * stores references. A missing child stops binding with an exception naming that child's resource.
 */
package ru.belnolor.components.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.R;

public final class WidgetBadgeActionBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final AppCompatImageView primaryIcon;

  public final AppCompatImageView secondaryIcon;

  /**
   * Holds the same object as rootLayout, since bind passes the root view for both.
   */
  public final ConstraintLayout contentLayout;

  public final TextView titleText;

  private WidgetBadgeActionBinding(ConstraintLayout rootLayout, AppCompatImageView primaryIcon,
      AppCompatImageView secondaryIcon, ConstraintLayout contentLayout, TextView titleText) {
    this.rootLayout = rootLayout;
    this.primaryIcon = primaryIcon;
    this.secondaryIcon = secondaryIcon;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static WidgetBadgeActionBinding bind(View rootView) {
    int id;
    // Each lookup first stores its ID in id, so when a null result breaks out of this block, id
    // names the missing view. For example, if primary_icon is found but secondary_icon is absent,
    // id is left equal to R.id.secondary_icon.
    missingId: {
      id = R.id.primary_icon;
      AppCompatImageView primaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryIcon == null) {
        break missingId;
      }

      id = R.id.secondary_icon;
      AppCompatImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WidgetBadgeActionBinding((ConstraintLayout) rootView, primaryIcon, secondaryIcon,
          contentLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
