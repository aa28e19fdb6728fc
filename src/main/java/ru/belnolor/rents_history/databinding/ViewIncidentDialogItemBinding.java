/*
 * Binds an incident dialog item layout by finding four AppCompatTextView children, a FrameLayout
 * and a PrimaryButton under a root view, and storing them in public final fields. bind searches
 * for the six ids in a fixed order and stops at the first one that is absent. It then throws a
 * NullPointerException that names the missing id. Only when every view is found does it call the
 * private constructor.
 */
package ru.belnolor.rents_history.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.components.primary_button.PrimaryButton;
import ru.belnolor.rents_history.R;

public final class ViewIncidentDialogItemBinding implements ViewBinding {
  /**
   * Typed as a plain View, unlike the ConstraintLayout roots of the other bindings here, so bind
   * accepts a root of any class and never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView text1;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final AppCompatTextView text2;

  @NonNull
  public final PrimaryButton button;

  @NonNull
  public final AppCompatTextView text3;

  @NonNull
  public final AppCompatTextView text4;

  private ViewIncidentDialogItemBinding(@NonNull View rootView, @NonNull AppCompatTextView text1,
      @NonNull FrameLayout frame, @NonNull AppCompatTextView text2, @NonNull PrimaryButton button,
      @NonNull AppCompatTextView text3, @NonNull AppCompatTextView text4) {
    this.rootView = rootView;
    this.text1 = text1;
    this.frame = frame;
    this.text2 = text2;
    this.button = button;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIncidentDialogItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.e;
      AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.f;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.i;
      AppCompatTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.t;
      PrimaryButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.F;
      AppCompatTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.H;
      AppCompatTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      return new ViewIncidentDialogItemBinding(rootView, text1, frame, text2, button, text3, text4);
    }
    // Reached only through a break, so id is the first of the six ids with no matching view. For
    // example, a missing button leaves id at R.id.t after the three views looked up before it
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
