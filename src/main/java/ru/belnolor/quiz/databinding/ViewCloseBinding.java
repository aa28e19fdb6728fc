/*
 * Ties an inflated close control to typed fields: bind looks up the close button under the root,
 * keeps both, and getRoot returns the root. The button is typed as a plain View, so any view type
 * with that id is accepted.
 */
package ru.belnolor.quiz.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.quiz.R;

/**
 * The close control the quiz screens include: a frame holding the close button.
 */
public final class ViewCloseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View closeButton;

  private ViewCloseBinding(@NonNull FrameLayout rootView, @NonNull View closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCloseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is assigned first so the error path can name it if the lookup returns null.
      id = R.id.close_button;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new ViewCloseBinding((FrameLayout) rootView, closeButton);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
