/*
 * Binds a FrameLayout attachment cell to its two ImageView children and exposes the root again as
 * container. bind looks up attachment_image and then secondary_image by id. If either is missing,
 * it throws a NullPointerException naming that id. Only when both exist is the root cast and the
 * binding built.
 */
package ru.belnolor.helpdesk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.helpdesk.R;

public final class ViewHelpdeskAttachementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final ImageView secondaryImage;

  @NonNull
  public final FrameLayout container;

  private ViewHelpdeskAttachementBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView attachmentImage, @NonNull ImageView secondaryImage,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.attachmentImage = attachmentImage;
    this.secondaryImage = secondaryImage;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHelpdeskAttachementBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.attachment_image;
      ImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      id = R.id.secondary_image;
      ImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
      if (secondaryImage == null) {
        break missingId;
      }

      // container is the root itself, so container and getRoot return the same FrameLayout;
      // because this cast follows both lookups, a wrong root type is detected only after the
      // images are found.
      FrameLayout container = (FrameLayout) rootView;

      return new ViewHelpdeskAttachementBinding((FrameLayout) rootView, attachmentImage,
          secondaryImage, container);
    }
    // If attachment_image exists but secondary_image does not, id holds R.id.secondary_image here,
    // so the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
