/*
 * Holds the paid-problems card: a FrameLayout root, a LinearLayout background block, a title, a
 * subtitle and a Button32. bind looks the four children up in that order under the root. It
 * returns only when all are present and otherwise throws a NullPointerException naming the first
 * missing id. The button is found by id like any other child, typed as the project's Button32
 * view.
 */
package ru.belnolor.account_subscriptions.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatTextView;
import ru.belnolor.account_subscriptions.ui.root.views.Button32;
import ru.belnolor.account_subscriptions.R;

/**
 * Binding for the paid problems card (view_delegate_paid_problems): background block with title, subtitle and the 32 button.
 */
public final class ViewDelegatePaidProblemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * A separate LinearLayout inside the root that carries the card's background, distinct from the
   * FrameLayout root itself.
   */
  @NonNull
  public final LinearLayout backgroundView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final Button32 button;

  private ViewDelegatePaidProblemsBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout backgroundView, @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle, @NonNull Button32 button) {
    this.root = rootView;
    this.backgroundView = backgroundView;
    this.title = title;
    this.subtitle = subtitle;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewDelegatePaidProblemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_view;
      LinearLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.button;
      // findChildViewById is generic, so its result is cast to Button32 on assignment. If the
      // button id belongs to a view of another class, this line throws ClassCastException rather
      // than yielding null.
      Button32 button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The FrameLayout cast runs only once all four children are found.
      return new ViewDelegatePaidProblemsBinding((FrameLayout) rootView, backgroundView, title, subtitle, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
