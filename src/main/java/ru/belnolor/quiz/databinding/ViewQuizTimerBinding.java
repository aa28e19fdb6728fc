/*
 * Ties an inflated view_quiz_timer to typed fields: bind finds the progress bar and then the
 * seconds text under the root and keeps all three. The root stays a plain View with no cast, so
 * any root type is accepted. A missing child makes bind throw a NullPointerException that names
 * it.
 */
package ru.belnolor.quiz.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.quiz.R;

/**
 * Binding of view_quiz_timer, merged into QuizTimer: the draining bar and the seconds text.
 */
public final class ViewQuizTimerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView timerText;

  private ViewQuizTimerBinding(@NonNull View rootView, @NonNull ProgressBar progressBar,
      @NonNull TextView timerText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuizTimerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order and stop at the first miss, so when both views are absent the error
      // names the progress bar.
      id = R.id.quiz_timer_progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // id is overwritten only after the bar was found, so a break here reports the text view.
      id = R.id.quiz_timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // Reached only when both children were found.
      return new ViewQuizTimerBinding(rootView, progressBar, timerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
