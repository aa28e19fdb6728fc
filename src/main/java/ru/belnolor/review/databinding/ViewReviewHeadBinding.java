/*
 * Binds a LinearLayout-rooted header layout to fields for its toolbar, icon, three text views and
 * a container, checking every required child before building the binding. bind looks children up
 * by id in order and stops at the first one missing, turning its id into a resource name for the
 * NullPointerException message. The root itself is not looked up but cast, and it is stored twice,
 * as rootView and as actionsLayout.
 */
package ru.belnolor.review.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.review.R;

/**
 * A view binding for {@link android.widget.LinearLayout} class.
 */
public final class ViewReviewHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ToolbarView toolbar;

  /**
   * Arguments are positional and three of them are TextView, so swapping titleView, subtitleView
   * and timeView here or at the call in bind compiles but binds the wrong views. The parameter
   * order follows the lookup order in bind, not the field order.
   */
  private ViewReviewHeadBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView titleView,
      @NonNull TextView subtitleView, @NonNull TextView timeView,
      @NonNull LinearLayout actionsLayout, @NonNull AppCompatImageView iconView,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.container = container;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.titleView = titleView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewHeadBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.E;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.F;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.G;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.H;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The root is used as actionsLayout directly, since findChildViewById only searches below
      // rootView. This cast runs before the icon and toolbar lookups, so a root that is not a
      // LinearLayout throws ClassCastException even when those children are missing.
      LinearLayout actionsLayout = (LinearLayout) rootView;

      id = R.id.I;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.J;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ViewReviewHeadBinding((LinearLayout) rootView, container, titleView,
          subtitleView, timeView, actionsLayout, iconView, toolbar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
