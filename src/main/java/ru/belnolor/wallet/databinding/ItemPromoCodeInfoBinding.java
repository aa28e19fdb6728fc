/*
 * Binds the views of a ConstraintLayout-rooted item made of icons, a badge, text fields and a
 * barrier. bind looks up each child by ID in a set order and breaks out of the labeled block at
 * the first one missing. Otherwise it passes all of them, with the cast root, to the private
 * constructor. On a miss, the ID kept in id is converted to its resource name for the thrown
 * NullPointerException.
 */
package ru.belnolor.wallet.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.text_view.DeliTextView;
import ru.belnolor.design_system.compose.badge.BadgeComposeView;
import ru.belnolor.wallet.R;

public final class ItemPromoCodeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from R.id.info_barrier.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final AppCompatImageView trailingIcon;

  @NonNull
  public final BadgeComposeView badge;

  @NonNull
  public final DeliTextView primaryText;

  /**
   * Filled from R.id.title, not from an ID named after the field.
   */
  @NonNull
  public final AppCompatTextView secondaryText;

  @NonNull
  public final AppCompatImageView actionIcon;

  /**
   * Declared as a plain TextView, so any TextView subclass under R.id.label also passes the cast.
   */
  @NonNull
  public final TextView label;

  @NonNull
  public final AppCompatTextView caption;

  /**
   * Several parameters share the AppCompatImageView and AppCompatTextView types, so the argument
   * order in bind is what ties each field to its ID.
   */
  private ItemPromoCodeInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView leadingIcon, @NonNull AppCompatImageView trailingIcon,
      @NonNull BadgeComposeView badge, @NonNull DeliTextView primaryText,
      @NonNull AppCompatTextView secondaryText, @NonNull AppCompatImageView actionIcon,
      @NonNull TextView label, @NonNull AppCompatTextView caption) {
    this.root = rootView;
    this.barrier = barrier;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.badge = badge;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.actionIcon = actionIcon;
    this.label = label;
    this.caption = caption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPromoCodeInfoBinding bind(@NonNull View rootView) {
    int id;
    // The ID is set before each lookup so that a break leaves the failing one in id. For example,
    // if R.id.info_barrier exists but R.id.leading_icon does not, the message names
    // R.id.leading_icon.
    missingId: {
      id = R.id.info_barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.leading_icon;
      AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = R.id.trailing_icon;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = R.id.badge;
      BadgeComposeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.primary_text;
      DeliTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.action_icon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.caption;
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. Casting the root throws ClassCastException for
      // a root that is not a ConstraintLayout.
      return new ItemPromoCodeInfoBinding((ConstraintLayout) rootView, barrier, leadingIcon,
          trailingIcon, badge, primaryText, secondaryText, actionIcon, label, caption);
    }
    // getResourceName converts the saved numeric ID into its full name so the failure is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
