/*
 * Binds a screen layout rooted in a ConstraintLayout to eleven typed child views, so callers reach
 * each view through a field instead of looking it up again. The static bind method is the only
 * place an instance is built. It resolves each child by ID under the given root, in a fixed order,
 * and either passes them all to the private constructor or throws at the first one that is absent.
 * getRoot returns the same root that was passed to bind, cast to ConstraintLayout.
 */
package ru.belnolor.b2b.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.b2b.R;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;

public final class FragmentRegisterToB2bBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final DeliToolbar toolbar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * The parameters are in a different order from both the field declarations and the lookups in
   * bind. Six of them are TextViews, so a swapped argument still compiles and silently puts the
   * wrong view in a field.
   */
  private FragmentRegisterToB2bBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView captionText, @NonNull LinearLayoutCompat container,
      @NonNull TextView footerText, @NonNull TextView hintText, @NonNull ImageView imageView,
      @NonNull AppCompatImageView iconView, @NonNull DeliProgressView progressView,
      @NonNull TextView subtitleText, @NonNull DeliToolbar toolbar, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.container = container;
    this.footerText = footerText;
    this.hintText = hintText;
    this.imageView = imageView;
    this.iconView = iconView;
    this.progressView = progressView;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterToB2bBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump straight to the error path. id always holds
    // the ID of the lookup just attempted, so after a break it identifies the missing view.
    missingId: {
      id = R.id.a;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // view has the ID, which triggers the break.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.b;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.c;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.d;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.e;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.f;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.h;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.i;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.j;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.k;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.l;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups succeeded. The cast still throws
      // ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentRegisterToB2bBinding((ConstraintLayout) rootView, captionText, container,
          footerText, hintText, imageView, iconView, progressView, subtitleText, toolbar, titleText,
          valueText);
    }
    // The numeric ID becomes its resource name for the message. If the toolbar lookup fails, for
    // example, the message names the ID assigned just before that break rather than printing a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
