/*
 * Gives typed access to the views of a list item: a guideline, an icon image, the primary info
 * block, a frame and a badge, all found under an already inflated root. bind resolves them one by
 * one in a fixed order and stops at the first absent id. It turns that id into a
 * NullPointerException carrying its resource name. getRoot hands back the same root that was
 * passed to bind.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.list_item.ListItemPrimaryInfoView;
import ru.belnolor.design_system.compose.badge.BadgeComposeView;

public final class ViewListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BadgeComposeView badge;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Основная текстовая информация
   */
  @NonNull
  public final ListItemPrimaryInfoView primaryInfo;

  @NonNull
  public final FrameLayout frame;

  private ViewListItemBinding(@NonNull View rootView, @NonNull BadgeComposeView badge,
      @NonNull Guideline guideline, @NonNull AppCompatImageView iconImage,
      @NonNull ListItemPrimaryInfoView primaryInfo, @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.badge = badge;
    this.guideline = guideline;
    this.iconImage = iconImage;
    this.primaryInfo = primaryInfo;
    this.frame = frame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup. A break out of the labeled block skips the return, and this
    // value then picks the resource name used in the error.
    int id;
    missingId: {
      id = R.id.g;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.y0;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.C0;
      ListItemPrimaryInfoView primaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (primaryInfo == null) {
        break missingId;
      }

      id = R.id.D0;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.I0;
      // The badge is looked up last but is the first view argument of the constructor, so the
      // return below has to follow constructor order, not lookup order.
      BadgeComposeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new ViewListItemBinding(rootView, badge, guideline, iconImage, primaryInfo, frame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
