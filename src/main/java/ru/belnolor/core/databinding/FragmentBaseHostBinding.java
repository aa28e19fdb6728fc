/*
 * Binds a ConstraintLayout host view to a typed holder for its FragmentContainerView child. bind
 * looks up the child with R.id.a and returns a binding whose root and layout both reference the
 * view it was given. If the lookup returns null, bind throws a NullPointerException naming the
 * missing resource.
 */
package ru.belnolor.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.core.R;

public final class FragmentBaseHostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ConstraintLayout layout;

  private FragmentBaseHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull ConstraintLayout layout) {
    this.root = rootView;
    this.fragmentContainer = fragmentContainer;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBaseHostBinding bind(@NonNull View view) {
    // Holds the id being looked up, so the shared failure path after the labeled block can report
    // it by resource name.
    int id;
    missingId: {
      id = R.id.a;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, R.id.a);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Casting the root instead of looking it up means a view that is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) view;

      return new FragmentBaseHostBinding((ConstraintLayout) view, fragmentContainer, layout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
