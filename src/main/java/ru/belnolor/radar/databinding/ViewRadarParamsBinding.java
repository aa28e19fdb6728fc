/*
 * Wraps an inflated parent view and exposes seven of its direct children as typed, non-null
 * fields. Instances are built only by bind, which looks up each child by id in a fixed order
 * through findMergedChildById. It then either returns a binding holding all seven or throws,
 * naming the first id it could not find. getRoot returns the same view that was passed to bind.
 */
package ru.belnolor.radar.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import ru.belnolor.components.view.DeliFieldView;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.components.view.DeliSheetTitleLegacyView;
import ru.belnolor.components.view.DeliSwitchView;
import ru.belnolor.radar.R;
import ru.belnolor.radar.ui.base.view.DeliSheetHandleView;
import ru.belnolor.radar.ui.setup.view.RadarDistanceSeekView;

public final class ViewRadarParamsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DeliSwitchView switchView;

  @NonNull
  public final RadarDistanceSeekView distanceSeekView;

  @NonNull
  public final DeliFieldView firstFieldView;

  @NonNull
  public final DeliFieldView secondFieldView;

  @NonNull
  public final DeliSheetHandleView handleView;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final DeliSheetTitleLegacyView titleView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ViewRadarParamsBinding(@NonNull View rootView, @NonNull DeliSwitchView switchView,
      @NonNull RadarDistanceSeekView distanceSeekView,
      @NonNull DeliFieldView firstFieldView, @NonNull DeliFieldView secondFieldView,
      @NonNull DeliSheetHandleView handleView, @NonNull DeliProgressView progressView,
      @NonNull DeliSheetTitleLegacyView titleView) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.distanceSeekView = distanceSeekView;
    this.firstFieldView = firstFieldView;
    this.secondFieldView = secondFieldView;
    this.handleView = handleView;
    this.progressView = progressView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadarParamsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed, and the message can name it.
    int id;
    // For example, if K, L and M are found but N is not, the break leaves id equal to R.id.N, and
    // the exception below names that resource.
    missingId: {
      id = R.id.K;
      DeliSwitchView switchView = findMergedChildById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.L;
      RadarDistanceSeekView distanceSeekView = findMergedChildById(rootView, id);
      if (distanceSeekView == null) {
        break missingId;
      }

      id = R.id.M;
      DeliFieldView firstFieldView = findMergedChildById(rootView, id);
      if (firstFieldView == null) {
        break missingId;
      }

      id = R.id.N;
      DeliFieldView secondFieldView = findMergedChildById(rootView, id);
      if (secondFieldView == null) {
        break missingId;
      }

      id = R.id.Q;
      DeliSheetHandleView handleView = findMergedChildById(rootView, id);
      if (handleView == null) {
        break missingId;
      }

      id = R.id.R;
      DeliProgressView progressView = findMergedChildById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.S;
      DeliSheetTitleLegacyView titleView = findMergedChildById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewRadarParamsBinding(rootView, switchView, distanceSeekView, firstFieldView,
          secondFieldView, handleView, progressView, titleView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The layout is merged into the root, so its views are the root's own children; the components
   * among them hold inner views under some of the same ids (ids are shared across R packages), so
   * only the root's children are looked at.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T findMergedChildById(View rootView, int id) {
    // rootView must be a ViewGroup; any other view makes this cast throw ClassCastException
    // instead of returning null.
    ViewGroup root = (ViewGroup) rootView;
    // Returns the first direct child whose id matches, so a later duplicate is never reached; with
    // no children or no match the result is null.
    for (int i = 0; i < root.getChildCount(); i++) {
      if (root.getChildAt(i).getId() == id) {
        // The cast is unchecked, so a matching child of the wrong type passes here and fails with
        // ClassCastException at the caller's assignment.
        return (T) root.getChildAt(i);
      }
    }
    return null;
  }
}
