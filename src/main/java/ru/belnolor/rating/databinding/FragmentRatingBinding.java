/*
 * Binds a rating screen layout with a ConstraintLayout root, giving typed access to its list,
 * progress indicator, error placeholder and toolbar. bind finds the four required children in a
 * fixed order and, if all are present, passes them to the private constructor. The first id with
 * no matching child stops the search, and bind throws a NullPointerException naming that id's
 * resource.
 */
package ru.belnolor.rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.components.view.ErrorPlaceholderView;
import ru.belnolor.rating.R;

/**
 * Every field is final and set once by bind, so a new instance is needed whenever the layout is
 * inflated again.
 */
public final class FragmentRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ErrorPlaceholderView errorPlaceholder;

  @NonNull
  public final DeliProgressView progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull DeliProgressView progress,
      @NonNull ErrorPlaceholderView errorPlaceholder, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progress = progress;
    this.errorPlaceholder = errorPlaceholder;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The recycler view is checked first, so a layout missing both it and the toolbar reports
      // recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progress;
      DeliProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.error_placeholder;
      ErrorPlaceholderView errorPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (errorPlaceholder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast here without a lookup; a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view exception.
      return new FragmentRatingBinding((ConstraintLayout) rootView, recyclerView, progress,
          errorPlaceholder, toolbar);
    }
    // id still holds the last id assigned before the break, and getResourceName turns it into the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
