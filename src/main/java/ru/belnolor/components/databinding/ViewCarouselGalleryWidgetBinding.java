/*
 * Binds a carousel layout by finding its single required ViewPager2 under the given root and
 * keeping it with the root.
 */
package ru.belnolor.components.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ru.belnolor.components.R;

public final class ViewCarouselGalleryWidgetBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager2 pager;

  private ViewCarouselGalleryWidgetBinding(@NonNull View rootView, @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarouselGalleryWidgetBinding bind(@NonNull View rootView) {
    int id = R.id.p0;
    ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
    // With only one lookup there is no labeled block. A null result throws NullPointerException at
    // once, naming the resource of the missing id, so a layout without the pager fails at bind
    // time.
    if (pager == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }

    return new ViewCarouselGalleryWidgetBinding(rootView, pager);
  }
}
