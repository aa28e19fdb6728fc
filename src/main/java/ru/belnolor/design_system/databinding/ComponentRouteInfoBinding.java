/*
 * Binds a route-info layout of four text views, a plain divider View and start and end icons,
 * looked up under R.id.o, R.id.p, R.id.a0, R.id.b0, R.id.f2, R.id.g2 and R.id.h2. bind breaks out
 * at the first ID whose lookup returns null and throws a NullPointerException naming its resource.
 * Otherwise all seven views go to the private constructor, and getRoot returns the root that was
 * passed in.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentRouteInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView detailText;

  /**
   * Typed as plain View, so a view of any class under R.id.f2 satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView endIcon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final AppCompatImageView startIcon;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Constructor order differs from both field order and lookup order. The four AppCompatTextView
   * and two AppCompatImageView parameters are interchangeable to the compiler, so bind's argument
   * list is the only thing tying each view to its field.
   */
  private ComponentRouteInfoBinding(@NonNull View rootView, @NonNull AppCompatTextView detailText,
      @NonNull View divider, @NonNull AppCompatImageView endIcon,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView valueText,
      @NonNull AppCompatImageView startIcon, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.divider = divider;
    this.endIcon = endIcon;
    this.titleText = titleText;
    this.valueText = valueText;
    this.startIcon = startIcon;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRouteInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.o;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.p;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.a0;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.b0;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.f2;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.g2;
      AppCompatImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.h2;
      AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      return new ComponentRouteInfoBinding(rootView, detailText, divider, endIcon, titleText,
          valueText, startIcon, subtitleText);
    }
    // id holds whichever of the seven IDs failed first in lookup order; a view missing further
    // down the list goes unreported until this one is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
