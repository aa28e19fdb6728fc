/*
 * Binds a header layout with three text views, keeping the root as a plain View. bind finds the
 * texts in order and returns the holder, or throws naming the first missing id.
 */
package ru.belnolor.drawer.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.drawer.R;

public final class ViewDrawerHeadBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, so bind accepts any root without a cast; getRoot
   * returns the same object passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  private ViewDrawerHeadBinding(@NonNull View rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * If rootView is not a ViewGroup, findChildViewById finds no children, so the first lookup fails
   * and the error names firstText.
   */
  @NonNull
  public static ViewDrawerHeadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // No cast is needed here, unlike bindings with a typed root, so the only failures left are
      // missing ids.
      return new ViewDrawerHeadBinding(rootView, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
