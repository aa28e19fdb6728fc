/*
 * Binds the news screen's ConstraintLayout root to typed fields for its stories list, loader and
 * toolbar. It matches FragmentFavoritesBinding except that the loader is found under news_loader.
 * bind looks each child up in a fixed order and builds the binding through the private constructor
 * only when all three exist.
 */
package ru.belnolor.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.inappstory.sdk.stories.ui.list.StoriesList;

import ru.belnolor.deli_ui_kit.toolbar.ToolbarView;
import ru.belnolor.news.R;
import ru.belnolor.news.ui.view.NewsLoaderView;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoriesList storiesList;

  @NonNull
  public final NewsLoaderView newsLoader;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull StoriesList storiesList, @NonNull NewsLoaderView newsLoader,
      @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.storiesList = storiesList;
    this.newsLoader = newsLoader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here. If findChildViewById returns null, the break skips the
    // remaining lookups and the exception reports this id, so only the first absent view is named.
    int id = R.id.stories_list;
    missingId: {
      StoriesList storiesList = ViewBindings.findChildViewById(rootView, id);
      if (storiesList == null) {
        break missingId;
      }

      id = R.id.news_loader;
      NewsLoaderView newsLoader = ViewBindings.findChildViewById(rootView, id);
      if (newsLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout and fails with ClassCastException
      // otherwise.
      return new FragmentNewsBinding((ConstraintLayout) rootView, storiesList, newsLoader, toolbar);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
