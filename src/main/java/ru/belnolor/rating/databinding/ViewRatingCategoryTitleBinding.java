/*
 * Binds a category header with a LinearLayout root and a single required title text view. bind has
 * only one child to find, so the labelled block exits either with a new binding or with id holding
 * R.id.category_title. A missing title produces a NullPointerException naming that resource.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.rating.R;

public final class ViewRatingCategoryTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the child with id category_title, not from an id named title.
   */
  @NonNull
  public final TextView title;

  private ViewRatingCategoryTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingCategoryTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.category_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root of another type fails with ClassCastException
      // here.
      return new ViewRatingCategoryTitleBinding((LinearLayout) rootView, title);
    }
    // Only category_title can reach this line, since it is the single lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
