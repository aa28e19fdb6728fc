/*
 * Gives typed access to the gallery screen's content layout, photo pager and toolbar. Bind looks
 * these three up under the root in that order and throws on the first one that is absent, naming
 * it by resource name. It builds the binding only when all three are present and the root is a
 * ConstraintLayout.
 */
package ru.belnolor.gallery.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.gallery.R;
import ru.belnolor.gallery_ui.ui.view.GalleryPhotoPager;
import ru.belnolor.gallery_ui.ui.view.GalleryToolbar;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by lookup under the root, so it is a separate LinearLayout child and not the root
   * itself.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final GalleryPhotoPager photoPager;

  @NonNull
  public final GalleryToolbar toolbar;

  private FragmentGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull GalleryPhotoPager photoPager,
      @NonNull GalleryToolbar toolbar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.photoPager = photoPager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return, and the code after it reports the view that id
    // was last set to.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = R.id.photo_pager;
      GalleryPhotoPager photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }
      // The toolbar is looked up last, so a layout missing both it and the pager reports the
      // pager.
      id = R.id.toolbar;
      GalleryToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      return new FragmentGalleryBinding((ConstraintLayout) rootView, contentLayout, photoPager,
          toolbar);
    }
    // Example: if photo_pager is missing, id remains R.id.photo_pager and the exception message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
