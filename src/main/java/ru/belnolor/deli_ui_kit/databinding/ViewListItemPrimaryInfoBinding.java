/*
 * Exposes the primary info part of a list item: a barrier, an icon, leading and trailing frames,
 * title and subtitle texts and a trailing text view. bind walks seven ids in a fixed order against
 * an inflated root and builds the binding only when every one resolves. The first missing id ends
 * the walk and is reported by name in a NullPointerException. The fields are final, so a binding
 * keeps the views that existed when bind ran.
 */
package ru.belnolor.deli_ui_kit.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_ui_kit.R;
import ru.belnolor.deli_ui_kit.text_view.DeliTextView;

public final class ViewListItemPrimaryInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final FrameLayout leadingFrame;

  /**
   * Основной текст
   */
  @NonNull
  public final DeliTextView titleText;

  /**
   * Дополнительный текст, например, описание
   */
  @NonNull
  public final DeliTextView subtitleText;

  @NonNull
  public final FrameLayout trailingFrame;

  @NonNull
  public final TextView trailingText;

  /**
   * Private, so callers cannot build a binding from views that did not come from the id lookups in
   * bind.
   */
  private ViewListItemPrimaryInfoBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull AppCompatImageView iconImage, @NonNull FrameLayout leadingFrame,
      @NonNull DeliTextView titleText, @NonNull DeliTextView subtitleText,
      @NonNull FrameLayout trailingFrame, @NonNull TextView trailingText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.iconImage = iconImage;
    this.leadingFrame = leadingFrame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.trailingFrame = trailingFrame;
    this.trailingText = trailingText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListItemPrimaryInfoBinding bind(@NonNull View rootView) {
    // Carries the id of the lookup underway. With seven lookups, the labeled break lets one shared
    // error path report whichever id failed first.
    int id;
    missingId: {
      id = R.id.G;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.v0;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.w0;
      FrameLayout leadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (leadingFrame == null) {
        break missingId;
      }

      id = R.id.E0;
      DeliTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.F0;
      // titleText and subtitleText share the DeliTextView type. Exchanging their ids or argument
      // positions would still compile and would silently swap the two texts.
      DeliTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.G0;
      FrameLayout trailingFrame = ViewBindings.findChildViewById(rootView, id);
      if (trailingFrame == null) {
        break missingId;
      }

      id = R.id.H0;
      TextView trailingText = ViewBindings.findChildViewById(rootView, id);
      if (trailingText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which here matches the lookup order.
      return new ViewListItemPrimaryInfoBinding(rootView, barrier, iconImage, leadingFrame,
          titleText, subtitleText, trailingFrame, trailingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
