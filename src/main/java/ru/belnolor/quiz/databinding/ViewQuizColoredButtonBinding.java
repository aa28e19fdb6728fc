/*
 * Ties an inflated view_quiz_colored_button to typed fields. bind finds the Button under the root,
 * keeps the root and the button, and getRoot hands the root back. A missing button makes bind
 * throw a NullPointerException that names its resource.
 */
package ru.belnolor.quiz.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.quiz.R;

/**
 * List item binding for view_quiz_colored_button: a FrameLayout root holding the button.
 */
public final class ViewQuizColoredButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  private ViewQuizColoredButtonBinding(@NonNull FrameLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuizColoredButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.quiz_colored_button;
      // The generic lookup casts to Button, so a view of another type under this id fails with a
      // ClassCastException.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root itself has to be a FrameLayout for this cast to succeed.
      return new ViewQuizColoredButtonBinding((FrameLayout) rootView, button);
    }
    // Only the break reaches here, with id still naming the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
