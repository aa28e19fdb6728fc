/*
 * Binds a ConstraintLayout root to its required children: an action list, a scroll container, an
 * icon and two text views. bind resolves them in a fixed order and stops at the first one missing,
 * throwing NullPointerException with that view's resource name; otherwise it returns an immutable
 * binding. The container field is not a separate child but the root itself.
 */
package ru.belnolor.registration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.actions_group.ListActionsView;
import ru.belnolor.registration.R;

public final class FragmentSuspendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListActionsView actionsView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageView iconView;

  /**
   * Same object as the root returned by getRoot; it is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private FragmentSuspendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListActionsView actionsView, @NonNull NestedScrollView scrollView,
      @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout container,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.actionsView = actionsView;
    this.scrollView = scrollView;
    this.iconView = iconView;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuspendBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break the exception reports the view that was not
    // found; e.g. if only the subtitle is absent, id still holds the subtitle's id and that name
    // is reported.
    int id;
    missingId: {
      id = R.id.u;
      ListActionsView actionsView = ViewBindings.findChildViewById(rootView, id);
      if (actionsView == null) {
        break missingId;
      }

      id = R.id.x;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.H;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so it cannot be missing; the cast fails with
      // ClassCastException for any other root type before the two text lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.R;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.S;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new FragmentSuspendBinding((ConstraintLayout) rootView, actionsView, scrollView,
          iconView, container, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
