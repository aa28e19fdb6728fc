/*
 * Binds a layout holding a guideline, a Lottie animation and three text views to typed fields.
 * bind looks each child up by id in a fixed order and records the id before each lookup. It stops
 * at the first child that is not found and names that id's resource in a NullPointerException. The
 * root is kept as a plain View, so bind accepts the given view without any cast.
 */
package ru.belnolor.debt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import ru.belnolor.debt.R;

public final class ViewPayPartsCardButtonBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  @NonNull
  public final AppCompatTextView thirdText;

  private ViewPayPartsCardButtonBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull LottieAnimationView animation, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText) {
    this.root = rootView;
    this.guideline = guideline;
    this.animation = animation;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ViewPayPartsCardButtonBinding bind(@NonNull View view) {
    // Assigned before every break, so the compiler sees it definitely set on the failure path; at
    // the throw it holds the id of the lookup that just failed.
    int id;
    missingId: {
      id = R.id.a;
      Guideline guideline = ViewBindings.findChildViewById(view, R.id.a);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.b;
      LottieAnimationView animation = ViewBindings.findChildViewById(view, R.id.b);
      if (animation == null) {
        break missingId;
      }

      id = R.id.c;
      AppCompatTextView firstText = ViewBindings.findChildViewById(view, R.id.c);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.e;
      AppCompatTextView secondText = ViewBindings.findChildViewById(view, R.id.e);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.f;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(view, R.id.f);
      if (thirdText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; for example, if R.id.c is absent,
      // the lookups for R.id.e and R.id.f never run and the exception names R.id.c's resource.
      return new ViewPayPartsCardButtonBinding(view, guideline, animation, firstText, secondText,
          thirdText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
