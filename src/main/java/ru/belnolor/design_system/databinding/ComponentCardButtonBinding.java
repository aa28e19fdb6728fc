/*
 * Binds a card layout that adds a Guideline and a Button48 to an image and two text views. bind
 * resolves the five children beneath the root in a fixed order, builds the binding only if all are
 * found, and leaves the root uncast. The first lookup that returns null stops the sequence and is
 * reported by resource name in a NullPointerException.
 */
package ru.belnolor.design_system.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.design_system.R;
import ru.belnolor.design_system.components.button_48.Button48;

public final class ComponentCardButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button48 button;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView textView2;

  private ComponentCardButtonBinding(@NonNull View rootView, @NonNull Guideline guideline,
      @NonNull Button48 button, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView textView2) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.button = button;
    this.imageView = imageView;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCardButtonBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // The Guideline is a ConstraintLayout helper, but it is still a required view here. A layout
    // without it breaks bind at the very first lookup, before the button, image or texts are
    // tried.
    missingId: {
      id = R.id.k;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.z;
      Button48 button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The view under R.id.Z0 must be an AppCompatImageView or a subclass of it. A view of
      // another class throws ClassCastException at this assignment rather than a
      // NullPointerException.
      id = R.id.Z0;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.H1;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.X1;
      AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ComponentCardButtonBinding(rootView, guideline, button, imageView, textView,
          textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
