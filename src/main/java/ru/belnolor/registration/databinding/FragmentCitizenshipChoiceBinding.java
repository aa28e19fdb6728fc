/*
 * Binds a layout with a ConstraintLayout root to its RecyclerView list and its DeliToolbar, both
 * required. bind finds the list first and the toolbar second and builds the binding only if both
 * are present. Otherwise it throws with the resource name of the one that was missing.
 */
package ru.belnolor.registration.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.registration.R;

public final class FragmentCitizenshipChoiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentCitizenshipChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView list, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCitizenshipChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.x;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.T;
      // The lookup's result is cast to DeliToolbar on assignment, so a view of another type under
      // this id fails with ClassCastException, not with the missing-view error.
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCitizenshipChoiceBinding((ConstraintLayout) rootView, list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
