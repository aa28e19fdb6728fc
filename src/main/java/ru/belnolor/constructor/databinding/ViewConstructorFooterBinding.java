/*
 * Holds direct references to eight required child views of an inflated layout, which bind finds
 * once and exposes as public final fields. bind searches the ids in a fixed order and stops at the
 * first one that is absent, then throws an exception naming it. The binding is built only when all
 * eight are found. The root is kept as a plain View and is never cast, so bind accepts any root
 * view type.
 */
package ru.belnolor.constructor.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.constructor.R;
import ru.belnolor.deli_ui_kit.button.ActionButton;
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem;
import ru.belnolor.design_system.components.ghost_button.GhostButton;

public final class ViewConstructorFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionButton actionButton;

  @NonNull
  public final GhostButton ghostButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ShineLoaderView loaderView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final IconListItem iconItem;

  @NonNull
  public final AppCompatImageView iconView;

  private ViewConstructorFooterBinding(@NonNull View rootView, @NonNull ActionButton actionButton,
      @NonNull GhostButton ghostButton, @NonNull View dividerView,
      @NonNull ShineLoaderView loaderView, @NonNull ConstraintLayout containerLayout,
      @NonNull TextView titleView, @NonNull IconListItem iconItem,
      @NonNull AppCompatImageView iconView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.ghostButton = ghostButton;
    this.dividerView = dividerView;
    this.loaderView = loaderView;
    this.containerLayout = containerLayout;
    this.titleView = titleView;
    this.iconItem = iconItem;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConstructorFooterBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is set before each lookup, so a break out of this labeled block leaves it
    // holding the id that was not found. For example, if R.id.b and R.id.c resolve but R.id.d does
    // not, the lookups for R.id.e through R.id.i are skipped and the message names R.id.d.
    missingId: {
      id = R.id.b;
      ActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.c;
      GhostButton ghostButton = ViewBindings.findChildViewById(rootView, id);
      if (ghostButton == null) {
        break missingId;
      }

      id = R.id.d;
      // This field is typed only as View, so the lookup accepts any kind of view under R.id.d.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.e;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.f;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.g;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.h;
      IconListItem iconItem = ViewBindings.findChildViewById(rootView, id);
      if (iconItem == null) {
        break missingId;
      }

      id = R.id.i;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      return new ViewConstructorFooterBinding(rootView, actionButton, ghostButton, dividerView, loaderView, containerLayout, titleView, iconItem, iconView);
    }
    // This line is reached only through a break. getResourceName returns the full
    // package:type/entry name, which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
