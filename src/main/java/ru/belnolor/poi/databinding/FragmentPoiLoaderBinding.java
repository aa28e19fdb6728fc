/*
 * Binds a ConstraintLayout-rooted loader screen to its single DeliProgressView. bind performs one
 * child lookup and either returns the binding or throws a NullPointerException whose message
 * carries that view's resource name.
 */
package ru.belnolor.poi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.poi.R;

public final class FragmentPoiLoaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DeliProgressView progressView;

  private FragmentPoiLoaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeliProgressView progressView) {
    this.rootView = rootView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPoiLoaderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.a;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast runs only after the progress view is found, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      return new FragmentPoiLoaderBinding((ConstraintLayout) rootView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
