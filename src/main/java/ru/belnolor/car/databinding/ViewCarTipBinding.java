/*
 * Binds a layout with two icons and a text view. bind looks them up by ID in the order first icon,
 * second icon, text. The root itself, cast to ConstraintLayout, serves as both the binding root
 * and tipLayout. The first view not found ends the search with a NullPointerException naming that
 * ID.
 */
package ru.belnolor.car.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.car.R;

public final class ViewCarTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final ConstraintLayout tipLayout;

  @NonNull
  public final AppCompatTextView tipText;

  private ViewCarTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView firstIcon, @NonNull AppCompatImageView secondIcon,
      @NonNull ConstraintLayout tipLayout, @NonNull AppCompatTextView tipText) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tip_first_icon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.tip_second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      // The root doubles as tipLayout. The cast throws ClassCastException for any other root type,
      // but only after both icons have been found.
      ConstraintLayout tipLayout = (ConstraintLayout) rootView;

      id = R.id.tip_text;
      AppCompatTextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // tipLayout and the root are the same object, passed once for each field.
      return new ViewCarTipBinding((ConstraintLayout) rootView, firstIcon, secondIcon, tipLayout,
          tipText);
    }
    // id still holds the ID of the failed lookup. For example, it holds R.id.tip_text when only
    // the text view is absent, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
