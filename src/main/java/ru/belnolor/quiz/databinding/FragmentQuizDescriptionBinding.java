/*
 * Binds a quiz description layout by finding a close area, a submit button and a recycler by ID,
 * in that order, and stops at the first one that is missing. The close area is kept as its own
 * nested binding and not as a bare view.
 */
package ru.belnolor.quiz.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.quiz.R;

public final class FragmentQuizDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCloseBinding viewClose;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentQuizDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCloseBinding viewClose, @NonNull Button submitButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.viewClose = viewClose;
    this.submitButton = submitButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description_close;
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }
      // The nested binding is built before the button and recycler are looked up, so the close
      // area's own binding runs first.
      ViewCloseBinding binding_viewClose = ViewCloseBinding.bind(viewClose);

      id = R.id.description_submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.description_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentQuizDescriptionBinding((ConstraintLayout) rootView, binding_viewClose,
          submitButton, recyclerView);
    }
    // The message uses the resource name of the ID from the last lookup, which is the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
