/*
 * Binds a LinearLayout root with an ImageView and a TextView under ids B and C. bind returns a
 * binding only when both are found below the root, and otherwise throws naming the id that had no
 * view.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;

public final class ViewDetailHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private ViewDetailHintBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailHintBinding bind(@NonNull View rootView) {
    int id;
    // If B is missing, the block is left at once, id stays R.id.B, and C is never looked up.
    missingId: {
      id = R.id.B;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.C;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewDetailHintBinding((LinearLayout) rootView, imageView, textView);
    }
    // The resource name of the failing id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
