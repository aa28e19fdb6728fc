/*
 * Binds an inflated layout's root view to four required children (a RecyclerView, a TextView, a
 * DeliProgressView and a DeliToolbar) so callers reach them through typed fields instead of
 * repeated lookups. The static bind method resolves the children once, in a fixed order. It either
 * returns a binding holding all four or throws for the first one that is absent, and the fields
 * cannot change afterwards.
 */
package ru.belnolor.registration.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.registration.R;

public final class FragmentRegistrationDocumentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView documentList;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentRegistrationDocumentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView documentList, @NonNull TextView statusText,
      @NonNull DeliProgressView progressView, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.documentList = documentList;
    this.statusText = statusText;
    this.progressView = progressView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationDocumentsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup fails, the labeled block is left with
    // id still set to that view, so the exception below names exactly the first missing view.
    int id;
    missingId: {
      id = R.id.N;
      RecyclerView documentList = ViewBindings.findChildViewById(rootView, id);
      if (documentList == null) {
        break missingId;
      }

      id = R.id.O;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.P;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.Q;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentRegistrationDocumentsBinding((ConstraintLayout) rootView, documentList,
          statusText, progressView, toolbar);
    }
    // getResourceName converts the numeric id into its full resource name, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
