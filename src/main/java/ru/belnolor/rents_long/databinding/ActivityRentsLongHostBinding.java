/*
 * Wraps the inflated `activity_rents_long_host` layout and holds typed references to its views.
 * Both `inflate` overloads inflate the layout and pass the root to `bind`. `bind` looks up the
 * compose view and the fragment container, then builds the binding with the root as both `root`
 * and `constraintLayout`. If either child view is absent, it throws instead.
 */
package ru.belnolor.rents_long.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rents_long.R;

/**
 * A view binding class for the layout `activity_rents_long_host`.
 */
public final class ActivityRentsLongHostBinding implements ViewBinding {
  /**
   * The root view of this binding.
   */
  private final ConstraintLayout root;

  /**
   * ID `compose_view`, found by `bind` under the root view.
   */
  public final ComposeView composeView;

  /**
   * ID `fragment_container` defined in layout `activity_rents_long_host.xml`.
   */
  public final FragmentContainerView fragmentContainer;

  /**
   * The same view as the root.
   */
  public final ConstraintLayout constraintLayout;

  private ActivityRentsLongHostBinding(@NonNull final ConstraintLayout root,
      @NonNull final ComposeView composeView,
      @NonNull final FragmentContainerView fragmentContainer,
      @NonNull final ConstraintLayout constraintLayout) {
    this.root = root;
    this.composeView = composeView;
    this.fragmentContainer = fragmentContainer;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityRentsLongHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRentsLongHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params while attach is false, so `inflate` always returns
    // the layout's own root rather than the parent. A non-null parent is required when
    // attachToParent is true.
    final View root = inflater.inflate(R.layout.activity_rents_long_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRentsLongHostBinding bind(@NonNull final View rootView) {
    // `id` always holds the most recently searched ID, so a failure reports whichever view was
    // missing first.
    int id = R.id.compose_view;
    final ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
    if (composeView != null) {
      id = R.id.fragment_container;
      final FragmentContainerView fragmentContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer != null) {
        // Assumes the layout's root is a ConstraintLayout; any other root type throws
        // ClassCastException here.
        final ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        return new ActivityRentsLongHostBinding(constraintLayout, composeView,
            fragmentContainer, constraintLayout);
      }
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
