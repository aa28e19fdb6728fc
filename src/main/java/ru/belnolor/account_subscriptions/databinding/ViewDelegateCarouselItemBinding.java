/*
 * Holds one carousel card under a LinearLayout root: its icon, its title and a RecyclerView for
 * the card's own benefit rows. bind looks them up in that order and returns only when all three
 * are found. Otherwise it throws a NullPointerException with the first missing id's resource name.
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
 * Binding for one carousel card (view_delegate_carousel_item): icon, title and its benefits list.
 */
public final class ViewDelegateCarouselItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  /**
   * The list inside the card. It sits inside the group's card list, so one screen nests two
   * RecyclerViews.
   */
  @NonNull
  public final RecyclerView recycler;

  private ViewDelegateCarouselItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon, @NonNull AppCompatTextView title, @NonNull RecyclerView recycler) {
    this.root = rootView;
    this.icon = icon;
    this.title = title;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewDelegateCarouselItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing id jumps past the constructor call straight to the error code after this block.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast assumes the card's root is a LinearLayout; another root class throws
      // ClassCastException here.
      return new ViewDelegateCarouselItemBinding((LinearLayout) rootView, icon, title, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
