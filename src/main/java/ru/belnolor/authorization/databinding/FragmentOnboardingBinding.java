/*
 * Holds typed references to the views of a ConstraintLayout screen: an icon list item, three text
 * views, an image and a separator view. bind looks up each one by id under the given root in a
 * fixed order and hands them to the private constructor. The first lookup that returns null ends
 * the search and throws a NullPointerException carrying that id's resource name.
 */
package ru.belnolor.authorization.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.authorization.R;
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final IconListItem iconListItem;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final View separatorView;

  /**
   * Parameters follow the lookup order in bind, not the field order. Because primaryText,
   * secondaryText and actionText all have the TextView type, swapping two of these arguments still
   * compiles but puts the wrong view in the field.
   */
  private FragmentOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconListItem iconListItem, @NonNull TextView primaryText,
      @NonNull TextView secondaryText, @NonNull AppCompatImageView iconImage,
      @NonNull TextView actionText, @NonNull View separatorView) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.iconListItem = iconListItem;
    this.actionText = actionText;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Lookups run in the order r, s, t, u, v, w. If both t and w are absent, id holds R.id.t when
    // the block is left, so only the earlier miss is reported.
    missingId: {
      id = R.id.r;
      IconListItem iconListItem = ViewBindings.findChildViewById(rootView, id);
      if (iconListItem == null) {
        break missingId;
      }

      id = R.id.s;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.t;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.u;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.v;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.w;
      // Because the local is typed as a plain View, a widget of any class with id w passes this
      // lookup. The other locals are narrower, so a view of the wrong class there fails with
      // ClassCastException on assignment.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new FragmentOnboardingBinding((ConstraintLayout) rootView, iconListItem, primaryText,
          secondaryText, iconImage, actionText, separatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
