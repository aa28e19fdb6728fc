/*
 * Binds a loader view's root to a placeholder list, a separator, a caption and a shine loader.
 * bind finds loader_list, loader_separator, loader_text and shine_loader in that order and passes
 * them to the private constructor. The first missing one aborts binding with a
 * NullPointerException naming its id. The root is held as a plain View without any cast.
 */
package ru.belnolor.news.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.view.InactiveRecyclerView;
import ru.belnolor.components.view.ShineLoaderView;
import ru.belnolor.news.R;

public final class ViewNewsLoaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final InactiveRecyclerView recyclerView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ShineLoaderView loaderView;

  private ViewNewsLoaderBinding(@NonNull View rootView,
      @NonNull InactiveRecyclerView recyclerView, @NonNull View separatorView,
      @NonNull TextView textView, @NonNull ShineLoaderView loaderView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.separatorView = separatorView;
    this.textView = textView;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewsLoaderBinding bind(@NonNull View rootView) {
    // The id variable names the lookup under way. If loader_list and loader_separator exist but
    // loader_text does not, the break leaves id at loader_text, the exception names it, and
    // shine_loader is not searched.
    int id = R.id.loader_list;
    missingId: {
      InactiveRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loader_separator;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.loader_text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.shine_loader;
      ShineLoaderView loaderView = ViewBindings.findChildViewById(rootView, id);
      if (loaderView == null) {
        break missingId;
      }

      return new ViewNewsLoaderBinding(rootView, recyclerView, separatorView, textView, loaderView);
    }

    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
