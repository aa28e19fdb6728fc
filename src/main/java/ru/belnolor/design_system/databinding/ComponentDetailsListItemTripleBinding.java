/*
 * Binds three text views of a list row, found by ID under the given root, into public final
 * fields. bind checks them from first to third and throws a NullPointerException with the resource
 * name of the first lookup that returns null. A binding is only returned when all three are
 * present.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;

public final class ComponentDetailsListItemTripleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The field names follow lookup order: firstText is R.id.S1, secondText is R.id.V1 and thirdText
   * is R.id.W1.
   */
  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  private ComponentDetailsListItemTripleBinding(@NonNull View rootView,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull AppCompatTextView thirdText) {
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

  @NonNull
  public static ComponentDetailsListItemTripleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.S1;
      AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.V1;
      AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.W1;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // Example: if R.id.S1 and R.id.V1 resolve but R.id.W1 does not, the third check breaks out
      // and the message names the resource for R.id.W1.
      return new ComponentDetailsListItemTripleBinding(rootView, firstText, secondText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
