/*
 * Binds a host layout whose root FrameLayout contains a FragmentContainerView, and gives callers
 * typed fields for both. The constructor is private, so the static bind method is the only way to
 * get an instance. bind searches beneath the root for the fragment container, reuses the root
 * itself as container, and throws NullPointerException with the resource name when that search
 * finds nothing.
 */
package ru.belnolor.belnolor_core.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.belnolor_core.R;

public final class ActivityBaseHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ActivityBaseHostBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseHostBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.h;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because findChildViewById only searches
      // beneath the root. A root of any other class throws ClassCastException at this line.
      FrameLayout container = (FrameLayout) rootView;

      return new ActivityBaseHostBinding((FrameLayout) rootView, fragmentContainer, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
