/*
 * Binds the layout of a numeric quiz task: a close area, a progress view, two recyclers, a content
 * layout and a timer, found by ID under a FrameLayout root. bind checks them in that order and
 * throws at the first missing one. The close area is kept as a nested ViewCloseBinding.
 */
package ru.belnolor.quiz.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.quiz.R;
import ru.belnolor.quiz.ui.view.QuizTimer;

public final class FragmentQuizNumberTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewCloseBinding viewClose;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A second RecyclerView under its own ID, kept apart from recyclerView so that each list can be
   * given its own adapter.
   */
  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final QuizTimer timer;

  private FragmentQuizNumberTaskBinding(@NonNull FrameLayout rootView,
      @NonNull ViewCloseBinding viewClose, @NonNull DeliProgressView progressView,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView optionsRecyclerView,
      @NonNull ConstraintLayout contentLayout, @NonNull QuizTimer timer) {
    this.rootView = rootView;
    this.viewClose = viewClose;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.optionsRecyclerView = optionsRecyclerView;
    this.contentLayout = contentLayout;
    this.timer = timer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizNumberTaskBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup so the error after the block can name it.
    int id;
    missingId: {
      id = R.id.number_task_close;
      View viewClose = ViewBindings.findChildViewById(rootView, id);
      if (viewClose == null) {
        break missingId;
      }
      // The nested binding is built right after the close view is found, before the remaining
      // lookups.
      ViewCloseBinding binding_viewClose = ViewCloseBinding.bind(viewClose);

      id = R.id.number_task_progress;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.number_task_recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.number_task_options_recycler;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.number_task_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.number_task_timer;
      QuizTimer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The constructor takes contentLayout before timer, the same order as the lookups above.
      return new FragmentQuizNumberTaskBinding((FrameLayout) rootView, binding_viewClose,
          progressView, recyclerView, optionsRecyclerView, contentLayout, timer);
    }
    // The resource name of the failed ID, for example one ending in
    // id/number_task_options_recycler, is joined to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
