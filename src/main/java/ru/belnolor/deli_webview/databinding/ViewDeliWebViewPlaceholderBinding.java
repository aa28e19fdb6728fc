/*
 * Binds the placeholder layout and exposes a DeliActionView, an ImageView and two TextViews. bind
 * resolves them beneath the root in a fixed order, and the first id that resolves to nothing is
 * reported by resource name in a NullPointerException. The root is kept as a plain View without a
 * cast, so only the children's classes are checked.
 */
package ru.belnolor.deli_webview.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.action.DeliActionView;
import ru.belnolor.deli_webview.R;

public final class ViewDeliWebViewPlaceholderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DeliActionView actionView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ViewDeliWebViewPlaceholderBinding(@NonNull View rootView,
      @NonNull DeliActionView actionView, @NonNull ImageView imageView,
      @NonNull TextView firstText, @NonNull TextView secondText) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.imageView = imageView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeliWebViewPlaceholderBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Each break leaves id at the lookup that failed, and later ids are never tried. So if R.id.f
    // is missing, the message names R.id.f even when R.id.g and R.id.h are missing too. A child
    // found under its id but of an unrelated class throws ClassCastException at its assignment
    // instead.
    missingId: {
      id = R.id.e;
      DeliActionView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.f;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.g;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.h;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new ViewDeliWebViewPlaceholderBinding(rootView, actionView, imageView, firstText,
          secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
