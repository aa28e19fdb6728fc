/*
 * Binds a ConstraintLayout-rooted screen to typed fields for its stories list, loader and toolbar.
 * The static bind method resolves each child by id in a fixed order and hands them, with the root,
 * to the private constructor, which is the only way to create an instance.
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

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StoriesList storiesList;

  @NonNull
  public final NewsLoaderView newsLoader;

  @NonNull
  public final ToolbarView toolbar;

  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so a break lands on the throw with the missing view's id.
    // With the stories list present but no loader, the message names favorites_loader and the
    // toolbar is never searched.
    int id = R.id.stories_list;
    missingId: {
      StoriesList storiesList = ViewBindings.findChildViewById(rootView, id);
      if (storiesList == null) {
        break missingId;
      }

      id = R.id.favorites_loader;
      NewsLoaderView newsLoader = ViewBindings.findChildViewById(rootView, id);
      if (newsLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a ConstraintLayout.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView, storiesList, newsLoader,
          toolbar);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
