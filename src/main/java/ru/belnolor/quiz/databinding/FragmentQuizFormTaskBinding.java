/*
 * Binds the layout of a quiz form task: a close area, a button, a progress view, a recycler, a
 * timer and a content layout, all found by ID under a FrameLayout root. bind checks them in that
 * order and throws at the first one it cannot find, naming it by resource name. The close area is
 * wrapped in a nested ViewCloseBinding, and the other views are stored as found.
 */
package ru.belnolor.quiz.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.quiz.R;
import ru.belnolor.quiz.ui.view.QuizTimer;

public final class FragmentQuizFormTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewCloseBinding viewClose;

  @NonNull
  public final Button button;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final QuizTimer timer;

  @NonNull
  public final ConstraintLayout contentLayout;

  private FragmentQuizFormTaskBinding(@NonNull FrameLayout rootView,
      @NonNull ViewCloseBinding viewClose, @NonNull Button button,
      @NonNull DeliProgressView progressView, @NonNull RecyclerView recyclerView,
      @NonNull QuizTimer timer, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.viewClose = viewClose;
    this.button = button;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.timer = timer;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizFormTaskBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the error after the block can name the view that
    // failed.
    int id;
    missingId: {
      id = R.id.form_task_close;
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }
      // The nested binding is created as soon as the close view is found, before the other five
      // lookups.
      ViewCloseBinding binding_viewClose = ViewCloseBinding.bind(viewClose);

      id = R.id.form_task_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.form_task_progress;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.form_task_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.form_task_timer;
      QuizTimer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.form_task_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; contentLayout is a separate child
      // and is not the root.
      return new FragmentQuizFormTaskBinding((FrameLayout) rootView, binding_viewClose, button,
          progressView, recyclerView, timer, contentLayout);
    }
    // For example, if only form_task_timer is missing, id still holds that ID here and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
