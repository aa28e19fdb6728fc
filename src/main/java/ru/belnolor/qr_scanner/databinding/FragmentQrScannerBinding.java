/*
 * Finds eight required child views of a QR scanner fragment layout by resource ID and keeps them,
 * with the root, in one holder of final fields. The static bind method checks each ID in a fixed
 * order and stops at the first view it cannot find. It then turns that ID into its resource name
 * for the error message. The constructor is private and called only from bind, so an existing
 * instance holds a non-null reference for every view.
 */
package ru.belnolor.qr_scanner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_scanner_qr.ui.DeliQrScanWidget;
import ru.belnolor.qr_scanner.R;

public final class FragmentQrScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ImageView scanImage;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final DeliQrScanWidget scanWidget;

  private FragmentQrScannerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView statusText,
      @NonNull Guideline topGuideline, @NonNull ImageView scanImage, @NonNull TextView hintText,
      @NonNull Guideline leftGuideline, @NonNull Guideline rightGuideline,
      @NonNull Guideline bottomGuideline, @NonNull DeliQrScanWidget scanWidget) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.topGuideline = topGuideline;
    this.scanImage = scanImage;
    this.hintText = hintText;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.bottomGuideline = bottomGuideline;
    this.scanWidget = scanWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrScannerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the code after the block still knows which lookup
    // failed.
    int id;
    // Each failed lookup breaks out of this block, and only full success returns from inside it,
    // so reaching the code after the block means some view was missing.
    missingId: {
      // Lookups run in this order, so if several views are missing the message names only the
      // first, starting with status_text.
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.scan_image;
      ImageView scanImage = ViewBindings.findChildViewById(rootView, id);
      if (scanImage == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.scan_widget;
      DeliQrScanWidget scanWidget = ViewBindings.findChildViewById(rootView, id);
      if (scanWidget == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new FragmentQrScannerBinding((ConstraintLayout) rootView, statusText, topGuideline,
          scanImage, hintText, leftGuideline, rightGuideline, bottomGuideline, scanWidget);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing hint_text
    // view gives a message ending in id/hint_text.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets an exception instead of a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
