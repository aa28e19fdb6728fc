/*
 * Gives typed access to the secondary info part of a list item: a barrier, an icon, title and
 * subtitle texts and a badge, all under an inflated root. bind looks up the five children in a
 * fixed order and returns the binding once all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.design_system.compose.badge.BadgeComposeView;

public final class ViewListItemSecondaryInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BadgeComposeView badge;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Дополнительный текст, например, описание
   */
  @NonNull
  public final TextView subtitleText;

  /**
   * Основной текст
   */
  @NonNull
  public final TextView titleText;

  /**
   * The constructor takes subtitleText before titleText, the reverse of the lookup order in bind.
   * Both are TextView, so a mix-up in argument order would compile without error.
   */
  private ViewListItemSecondaryInfoBinding(@NonNull View rootView, @NonNull BadgeComposeView badge,
      @NonNull Barrier barrier, @NonNull AppCompatImageView iconImage,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.badge = badge;
    this.barrier = barrier;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemSecondaryInfoBinding bind(@NonNull View rootView) {
    // Tracks which id is being resolved so the shared error path can name it.
    int id;
    missingId: {
      id = R.id.a;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.z0;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.A0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.B0;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.J0;
      BadgeComposeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      // subtitleText is passed ahead of titleText here to match the constructor, even though
      // titleText was resolved first.
      return new ViewListItemSecondaryInfoBinding(rootView, badge, barrier, iconImage, subtitleText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
