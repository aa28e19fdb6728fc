/*
 * Gives typed access to the views of a ConstraintLayout screen: a PinEntryEditText, title,
 * subtitle and hint texts, a progress view and a toolbar. bind finds them by id beneath the
 * supplied root in the order d, l, m, x, y, A and passes them to the private constructor. When a
 * lookup returns null, the remaining lookups are skipped and a NullPointerException reports that
 * id's resource name.
 */
package ru.belnolor.authorization.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.authorization.R;
import ru.belnolor.authorization.ui.code.view.PinEntryEditText;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;

public final class FragmentSmsCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PinEntryEditText codeInput;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final DeliToolbar toolbar;

  /**
   * Parameters follow bind's lookup order. The three TextView parameters can be swapped without a
   * compile error, which would attach the wrong text views to the fields.
   */
  private FragmentSmsCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PinEntryEditText codeInput, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView hintText,
      @NonNull DeliProgressView progressView, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.progressView = progressView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsCodeBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.d;
      // The lookup casts to PinEntryEditText, so a view of a different class under d throws
      // ClassCastException here.
      PinEntryEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.l;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.m;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.x;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.y;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // A is the last check, so reaching the return below means all six children were found.
      id = R.id.A;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which fails with ClassCastException for any other
      // root type.
      return new FragmentSmsCodeBinding((ConstraintLayout) rootView, codeInput, titleText,
          subtitleText, hintText, progressView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
