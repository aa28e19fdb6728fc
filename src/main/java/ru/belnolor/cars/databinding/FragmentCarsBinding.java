/*
 * Wraps an already-inflated FrameLayout root and looks up six required child views by id, exposing
 * them as final fields. bind is the only way to build one: it resolves each id in a fixed order,
 * stops at the first id that is absent, and throws with that id's resource name. When every child
 * is found, bind calls the private constructor. The root is stored twice, as the private root
 * returned by getRoot and as the public rootFrame.
 */
package ru.belnolor.cars.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.cars.R;
import ru.belnolor.cars.ui.view.map_overlay.MapOverlayView;
import ru.belnolor.components.view.DeliProgressView;

public final class FragmentCarsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout firstFrame;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final FrameLayout thirdFrame;

  @NonNull
  public final FrameLayout fourthFrame;

  @NonNull
  public final MapOverlayView mapOverlay;

  @NonNull
  public final DeliProgressView progressView;

  /**
   * Same object as the root returned by getRoot, because bind assigns the cast rootView to both.
   */
  @NonNull
  public final FrameLayout rootFrame;

  private FragmentCarsBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout firstFrame,
      @NonNull FrameLayout secondFrame, @NonNull FrameLayout thirdFrame,
      @NonNull FrameLayout fourthFrame, @NonNull MapOverlayView mapOverlay,
      @NonNull DeliProgressView progressView, @NonNull FrameLayout rootFrame) {
    this.rootLayout = rootLayout;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.thirdFrame = thirdFrame;
    this.fourthFrame = fourthFrame;
    this.mapOverlay = mapOverlay;
    this.progressView = progressView;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentCarsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to the error below.
    int id;
    // The lookups run in this order, so when several views are absent the error names the first
    // one. For example, a layout lacking both second_frame and map_overlay reports second_frame.
    missingId: {
      id = R.id.first_frame;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = R.id.second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.third_frame;
      FrameLayout thirdFrame = ViewBindings.findChildViewById(rootView, id);
      if (thirdFrame == null) {
        break missingId;
      }

      id = R.id.fourth_frame;
      FrameLayout fourthFrame = ViewBindings.findChildViewById(rootView, id);
      if (fourthFrame == null) {
        break missingId;
      }

      id = R.id.map_overlay;
      MapOverlayView mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.progress_view;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, and it runs only
      // after all six children were found.
      FrameLayout rootFrame = (FrameLayout) rootView;

      return new FragmentCarsBinding((FrameLayout) rootView, firstFrame, secondFrame, thirdFrame,
          fourthFrame, mapOverlay, progressView, rootFrame);
    }
    // id still holds the last id tried, which is the one not found, and getResourceName turns it
    // into a package-qualified name ending in id/first_frame or similar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
