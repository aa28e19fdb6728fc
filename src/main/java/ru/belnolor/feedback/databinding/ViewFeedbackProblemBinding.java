/*
 * Holds a root view and returns it from getRoot to satisfy the ViewBinding contract; no child
 * views.
 */
package ru.belnolor.feedback.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewFeedbackProblemBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
