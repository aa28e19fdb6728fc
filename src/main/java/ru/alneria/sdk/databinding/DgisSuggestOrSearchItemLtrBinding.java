/*
 * Gives typed access to the four child views of the left-to-right suggestion/result row: address,
 * distance and title texts plus an icon, all under a ConstraintLayout root. The inflate overloads
 * inflate the ltr layout and pass its root to bind. bind calls ViewBindings.a for each id and
 * stops at the first null result, so every field of an instance is non-null. The right-to-left
 * binding reads the same four ids from a different layout, so both layouts must declare all four.
 */
package ru.alneria.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.alneria.sdk.R;

public final class DgisSuggestOrSearchItemLtrBinding implements ViewBinding {
  /**
   * Root handed to bind, exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemAddressView;

  @NonNull
  public final TextView itemDistanceView;

  @NonNull
  public final TextView itemTitleView;

  @NonNull
  public final ImageView searchIconImageView;

  /**
   * Private, so only bind creates instances, and only after all four views are found.
   */
  private DgisSuggestOrSearchItemLtrBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemAddressView, @NonNull TextView itemDistanceView,
      @NonNull TextView itemTitleView, @NonNull ImageView searchIconImageView) {
    this.rootView = rootView;
    this.itemAddressView = itemAddressView;
    this.itemDistanceView = itemDistanceView;
    this.itemTitleView = itemTitleView;
    this.searchIconImageView = searchIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgisSuggestOrSearchItemLtrBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params cannot come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgisSuggestOrSearchItemLtrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always detached at inflate time, so the returned root is the row itself and not the parent.
    View root = inflater.inflate(R.layout.dgis_suggest_or_search_item_ltr, parent, false);
    // A true flag with a null parent fails at addView, so a parent is required then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgisSuggestOrSearchItemLtrBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The ids are checked in the order written, and id is left at the one that failed. For
    // example, if the address and distance views exist but the title does not, the message names
    // R.id.itemTitleView.
    missingId: {
      id = R.id.itemAddressView;
      TextView itemAddressView = ViewBindings.a(rootView, id);
      if (itemAddressView == null) {
        break missingId;
      }

      id = R.id.itemDistanceView;
      TextView itemDistanceView = ViewBindings.a(rootView, id);
      if (itemDistanceView == null) {
        break missingId;
      }

      id = R.id.itemTitleView;
      TextView itemTitleView = ViewBindings.a(rootView, id);
      if (itemTitleView == null) {
        break missingId;
      }

      id = R.id.searchIconImageView;
      ImageView searchIconImageView = ViewBindings.a(rootView, id);
      if (searchIconImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all four
      // children were found.
      return new DgisSuggestOrSearchItemLtrBinding((ConstraintLayout) rootView, itemAddressView,
          itemDistanceView, itemTitleView, searchIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
