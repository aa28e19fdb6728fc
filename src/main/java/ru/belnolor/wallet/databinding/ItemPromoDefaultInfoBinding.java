/*
 * Binds a ConstraintLayout-rooted item with two icons, a badge and two text views. bind finds each
 * child by ID in order, stops at the first one missing and reports its resource name in a
 * NullPointerException. Otherwise it builds the instance through the private constructor with the
 * cast root.
 */
package ru.belnolor.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.text_view.DeliTextView;
import ru.belnolor.design_system.compose.badge.BadgeComposeView;
import ru.belnolor.wallet.R;

public final class ItemPromoDefaultInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView leadingIcon;

  @NonNull
  public final AppCompatImageView trailingIcon;

  @NonNull
  public final BadgeComposeView badge;

  @NonNull
  public final DeliTextView primaryText;

  /**
   * Filled from R.id.title, so the field name does not match its ID.
   */
  @NonNull
  public final AppCompatTextView caption;

  private ItemPromoDefaultInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leadingIcon, @NonNull AppCompatImageView trailingIcon,
      @NonNull BadgeComposeView badge, @NonNull DeliTextView primaryText,
      @NonNull AppCompatTextView caption) {
    this.root = rootView;
    this.leadingIcon = leadingIcon;
    this.trailingIcon = trailingIcon;
    this.badge = badge;
    this.primaryText = primaryText;
    this.caption = caption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPromoDefaultInfoBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the report. If both R.id.badge and R.id.title are missing, only R.id.badge
    // is named, since lookups stop at the first null.
    missingId: {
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
      AppCompatTextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemPromoDefaultInfoBinding((ConstraintLayout) rootView, leadingIcon, trailingIcon,
          badge, primaryText, caption);
    }
    // id still holds the failing lookup's ID, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
