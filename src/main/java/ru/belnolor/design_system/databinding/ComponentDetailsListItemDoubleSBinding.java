/*
 * Holds a left and a right text view found under a list row root. bind looks up both by ID, builds
 * the binding when both exist and otherwise throws with the name of the missing one.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentDetailsListItemDoubleSBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView leftText;

  @NonNull
  public final AppCompatTextView rightText;

  /**
   * Both parameters are AppCompatTextView, so swapping leftText and rightText here or in bind
   * compiles and silently reverses them.
   */
  private ComponentDetailsListItemDoubleSBinding(@NonNull View rootView,
      @NonNull AppCompatTextView leftText, @NonNull AppCompatTextView rightText) {
    this.rootView = rootView;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDetailsListItemDoubleSBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both are missing, the error names R.id.V1, because that check runs first.
      id = R.id.V1;
      AppCompatTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.W1;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      return new ComponentDetailsListItemDoubleSBinding(rootView, leftText, rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
