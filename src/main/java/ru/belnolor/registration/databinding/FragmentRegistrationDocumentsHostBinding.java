/*
 * Binds a FrameLayout root to its single required DeliProgressView child. bind looks the child up
 * once and returns an immutable binding, or throws NullPointerException naming the view's resource
 * when the child is absent.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.registration.R;

public final class FragmentRegistrationDocumentsHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DeliProgressView progressView;

  private FragmentRegistrationDocumentsHostBinding(@NonNull FrameLayout rootView,
      @NonNull DeliProgressView progressView) {
    this.rootView = rootView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationDocumentsHostBinding bind(@NonNull View rootView) {
    // Stays set to the failed lookup's id, so the message below can name the missing view.
    int id;
    missingId: {
      id = R.id.E;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a FrameLayout; any other type raises
      // ClassCastException.
      return new FragmentRegistrationDocumentsHostBinding((FrameLayout) rootView, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
