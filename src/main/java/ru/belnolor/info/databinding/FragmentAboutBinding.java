/*
 * Wraps the views of an inflated about-screen layout in one immutable holder. bind finds five
 * required children by id, casts the root to ConstraintLayout and passes all six to the private
 * constructor. Callers reach the children through the public final fields and the root through
 * getRoot, so bind must run before any of them can be used.
 */
package ru.belnolor.info.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.info.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final DeliToolbar toolbar;

  /**
   * Stores the references as given, with no checks of its own. bind, the only caller, passes a
   * view here only after its lookup returned non-null.
   */
  private FragmentAboutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstTextView,
      @NonNull AppCompatImageView imageView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.imageView = imageView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, and the first null skips every later one. For example, if the
   * image view is absent, id still holds R.id.d at the break, and the exception names that
   * resource rather than the toolbar after it.
   */
  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.a;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.d;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.g;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.h;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.m;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, and it throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new FragmentAboutBinding((ConstraintLayout) rootView, firstTextView, imageView,
          secondTextView, thirdTextView, toolbar);
    }
    // This line is reached only through a break, so id is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
