/*
 * Inflates or binds a marker badge layout whose ConstraintLayout root contains a single
 * AppCompatTextView. Both inflate overloads end in bind. bind casts the root, looks up the one
 * text child, and throws a NullPointerException naming it if absent. The root is stored twice, as
 * the private rootView and as the public layout field.
 */
package ru.belnolor.rents_history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rents_history.R;

public final class ViewMapBadgeIncidentsMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView text;

  private ViewMapBadgeIncidentsMarkerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.layout = layout;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapBadgeIncidentsMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapBadgeIncidentsMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and
    // attaching happens in the next step. This means attachToParent set to true with a null parent
    // fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapBadgeIncidentsMarkerBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a non-ConstraintLayout root throws ClassCastException
    // before the text child is searched.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // id keeps the looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.H;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView and layout are the same object, so either can be used to change the badge's root.
      return new ViewMapBadgeIncidentsMarkerBinding((ConstraintLayout) rootView, layout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
