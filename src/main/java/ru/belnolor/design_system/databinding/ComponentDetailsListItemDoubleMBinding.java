/*
 * Binds a guideline and two text views of a list row from a given root. bind checks the guideline,
 * then the left text, then the right text by ID. It throws with the name of the first one not
 * found, and only when all three are found does it build the binding.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentDetailsListItemDoubleMBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The guideline is required even though it only positions the texts, so a layout without R.id.l
   * cannot be bound.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView leftText;

  @NonNull
  public final AppCompatTextView rightText;

  private ComponentDetailsListItemDoubleMBinding(@NonNull View rootView,
      @NonNull Guideline guideline, @NonNull AppCompatTextView leftText,
      @NonNull AppCompatTextView rightText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDetailsListItemDoubleMBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.l;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // R.id.V1 and R.id.W1 are also the two text IDs of ComponentDetailsListItemDoubleSBinding,
      // and the second and third IDs in ComponentDetailsListItemTripleBinding.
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

      return new ComponentDetailsListItemDoubleMBinding(rootView, guideline, leftText, rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
