/*
 * Binds a story item view to its InactiveRecyclerView and title text. Unlike the fragment
 * bindings, the root is kept as a plain View with no cast, so any root type is accepted and only
 * the two children must exist. bind checks favorites_list before title and throws on the first one
 * absent.
 */
package ru.belnolor.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.InactiveRecyclerView;
import ru.belnolor.news.R;

public final class ViewNewsFavoritesStoryItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final InactiveRecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textView;

  private ViewNewsFavoritesStoryItemBinding(@NonNull View rootView,
      @NonNull InactiveRecyclerView recyclerView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsFavoritesStoryItemBinding bind(@NonNull View rootView) {
    // The recycler view is bound from favorites_list and the text from title. When both are
    // missing, the message names favorites_list, because the title lookup is skipped.
    int id = R.id.favorites_list;
    missingId: {
      InactiveRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ViewNewsFavoritesStoryItemBinding(rootView, recyclerView, textView);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
