/*
 * Wraps the single text view of a FrameLayout row that shows the carousel's extra text. bind finds
 * that view under the given root and returns both in one holder. A missing text id raises a
 * NullPointerException naming the id, so the text field is never null.
 */
package ru.belnolor.account_subscriptions.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatTextView;
import ru.belnolor.account_subscriptions.R;

/**
 * Binding for the carousel's additional text row (view_delegate_carousel_additional_text).
 */
public final class ViewDelegateCarouselAdditionalTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppCompatTextView text;

  private ViewDelegateCarouselAdditionalTextBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView text) {
    this.root = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewDelegateCarouselAdditionalTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById looks only among the descendants of rootView, never at rootView itself.
      // The root therefore cannot satisfy the text id on its own.
      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the row's root to be a FrameLayout; any other root class fails here with
      // ClassCastException.
      return new ViewDelegateCarouselAdditionalTextBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
