/*
 * Binds an inflated review layout to typed references for a frame, a group, a progress view, an
 * image and a title. Unlike the onboarding binding, the root is cast to ConstraintLayout before
 * any lookup and is stored twice, as root and as content. bind resolves five child ids in a fixed
 * order. It either returns a fully populated instance or throws and names the first absent id.
 */
package ru.belnolor.camera_registration.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.camera_registration.R;
import ru.belnolor.components.view.DeliProgressView;

public final class FragmentRegistrationCameraReviewBinding implements ViewBinding {
  private final ConstraintLayout root;

  /**
   * Same object as root, because bind passes the root view for both constructor arguments.
   */
  public final ConstraintLayout content;

  public final FrameLayout frame;

  public final Group groupSuccess;

  public final DeliProgressView progress;

  public final ImageView text2;

  public final TextView tvTitle;

  private FragmentRegistrationCameraReviewBinding(ConstraintLayout root, ConstraintLayout content,
      FrameLayout frame, Group groupSuccess, DeliProgressView progress, ImageView text2,
      TextView tvTitle) {
    this.root = root;
    this.content = content;
    this.frame = frame;
    this.groupSuccess = groupSuccess;
    this.progress = progress;
    this.text2 = text2;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  public static FragmentRegistrationCameraReviewBinding bind(View rootView) {
    // The cast comes first, so a root of another type throws ClassCastException even when all the
    // children exist.
    ConstraintLayout root = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.b;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.n;
      Group groupSuccess = ViewBindings.findChildViewById(rootView, id);
      if (groupSuccess == null) {
        break missingId;
      }

      id = R.id.p;
      DeliProgressView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.q;
      ImageView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.s;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentRegistrationCameraReviewBinding(root, root, frame, groupSuccess, progress,
          text2, tvTitle);
    }
    // The block ends early only through a break, so id holds the id whose lookup returned null.
    // getResourceName turns that id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
