/*
 * Binds a page-header layout of twelve required child views to public final fields: chips,
 * buttons, dividers, an image, a collapsing toolbar, a frame, a layout and two text views. bind
 * looks each one up by ID in a fixed order and jumps out of the labeled block on the first null,
 * then throws a NullPointerException that names that ID's resource. It calls the private
 * constructor only when all twelve are found. The root is kept as a plain View and never cast.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.chip_32.Chip32;
import ru.belnolor.design_system.components.divider.Divider;
import ru.belnolor.design_system.compose.buttons.ButtonComposeView;

public final class ComponentPageHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Chip32 firstChip;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ButtonComposeView secondButton;

  @NonNull
  public final Chip32 secondChip;

  @NonNull
  public final Divider primaryDivider;

  @NonNull
  public final Divider secondaryDivider;

  @NonNull
  public final ButtonComposeView button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Arguments are positional, and several share a type: two Chip32, two ButtonComposeView, two
   * Divider and two AppCompatTextView. Swapping two of them in bind's call still compiles but
   * wires the wrong view to a field.
   */
  private ComponentPageHeaderBinding(@NonNull View rootView, @NonNull Chip32 firstChip,
      @NonNull FrameLayout frame, @NonNull ConstraintLayout layout,
      @NonNull ButtonComposeView secondButton, @NonNull Chip32 secondChip,
      @NonNull Divider primaryDivider, @NonNull Divider secondaryDivider,
      @NonNull ButtonComposeView button, @NonNull ImageView image,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.firstChip = firstChip;
    this.frame = frame;
    this.layout = layout;
    this.secondButton = secondButton;
    this.secondChip = secondChip;
    this.primaryDivider = primaryDivider;
    this.secondaryDivider = secondaryDivider;
    this.button = button;
    this.image = image;
    this.collapsingToolbar = collapsingToolbar;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPageHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it still holds the ID that failed, and
    // the shared error path below reads it once.
    missingId: {
      id = R.id.t;
      // The lookup is generic, so a view found under this ID but of another class fails with
      // ClassCastException at this assignment rather than reaching the null check.
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.L;
      Chip32 firstChip = ViewBindings.findChildViewById(rootView, id);
      if (firstChip == null) {
        break missingId;
      }

      id = R.id.M;
      Chip32 secondChip = ViewBindings.findChildViewById(rootView, id);
      if (secondChip == null) {
        break missingId;
      }

      id = R.id.Q;
      ButtonComposeView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.R;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.j0;
      Divider primaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (primaryDivider == null) {
        break missingId;
      }

      id = R.id.k0;
      Divider secondaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDivider == null) {
        break missingId;
      }

      id = R.id.o0;
      ButtonComposeView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.p0;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.r0;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.Y1;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.Z1;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Lookup order differs from constructor order, and only the first missing view in lookup
      // order is reported. For example, with both R.id.t and R.id.Z1 absent, the message names
      // R.id.t's resource.
      return new ComponentPageHeaderBinding(rootView, firstChip, frame, layout, secondButton,
          secondChip, primaryDivider, secondaryDivider, button, image, collapsingToolbar, subtitle,
          title);
    }
    // getResourceName turns the int ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
