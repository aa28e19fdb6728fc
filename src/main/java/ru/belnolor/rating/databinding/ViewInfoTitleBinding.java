/*
 * Binds a layout whose root is itself the title TextView, so the root and the title field refer to
 * one object. bind takes no child lookups and fails only on null input or on a root that is not a
 * TextView.
 */
package ru.belnolor.rating.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewInfoTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ViewInfoTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoTitleBinding bind(@NonNull View rootView) {
    // This explicit check is the only failure path besides the cast, because no child ids are
    // looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is made: the root is the title, so the same view fills both constructor arguments.
    TextView title = (TextView) rootView;

    return new ViewInfoTitleBinding((TextView) rootView, title);
  }
}
