/*
 * Holds the views of one carousel group block: header image, title, subtitle and a nested
 * RecyclerView for the cards. bind resolves them in that order under a LinearLayout root and stops
 * at the first absent id, which it reports in a NullPointerException. The binding only exposes the
 * list; attaching an adapter or layout manager is left to whoever uses it. All five references are
 * final and non-null once bind returns.
 */
package ru.belnolor.account_subscriptions.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import ru.belnolor.account_subscriptions.R;

/**
 * Binding for the carousel group (view_delegate_carousel_group): image, title, subtitle and the horizontal card list.
 */
public final class ViewDelegateCarouselGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView subtitle;

  /**
   * The inner card list. This class configures nothing on it.
   */
  @NonNull
  public final RecyclerView recycler;

  private ViewDelegateCarouselGroupBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView image, @NonNull AppCompatTextView title, @NonNull AppCompatTextView subtitle, @NonNull RecyclerView recycler) {
    this.root = rootView;
    this.image = image;
    this.title = title;
    this.subtitle = subtitle;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewDelegateCarouselGroupBinding bind(@NonNull View rootView) {
    int id;
    // When several ids are missing, the order of these lookups decides which one the error names:
    // image, then title, then subtitle, then recycler.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four children are found; another root class
      // fails with ClassCastException.
      return new ViewDelegateCarouselGroupBinding((LinearLayout) rootView, image, title, subtitle, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
