/*
 * Wraps an inflated POI story layout whose root is a ConstraintLayout and holds a typed reference
 * to its progress view. bind() finds that child by id e and builds the holder, or throws naming
 * e's resource when it is absent.
 */
package ru.belnolor.poi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.poi.R;

public final class FragmentPoiStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DeliProgressView progress;

  private FragmentPoiStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeliProgressView progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiStoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends a failed lookup past the return to the error path below.
    missingId: {
      id = R.id.e;
      DeliProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentPoiStoryBinding((ConstraintLayout) rootView, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
