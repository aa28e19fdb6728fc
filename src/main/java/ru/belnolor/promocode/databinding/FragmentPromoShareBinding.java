/*
 * Binds the promo share screen: a LinearLayout root with two Buttons, two ImageButtons, a
 * DeliFieldView, two TextViews and a DeliToolbar. bind looks up the eight children in a fixed
 * order, from button to toolbar, and stops at the first one it cannot find. It throws a
 * NullPointerException naming that id, so when several are missing only the earliest in this order
 * is reported. The constructor is private, so bind is the only way to get an instance, and getRoot
 * returns the root passed to it.
 */
package ru.belnolor.promocode.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliFieldView;
import ru.belnolor.promocode.R;

public final class FragmentPromoShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final ImageButton copyButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final DeliFieldView inputField;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final DeliToolbar toolbar;

  private FragmentPromoShareBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ImageButton shareButton, @NonNull ImageButton copyButton, @NonNull Button doneButton,
      @NonNull DeliFieldView inputField, @NonNull TextView codeText, @NonNull TextView hintText,
      @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.button = button;
    this.shareButton = shareButton;
    this.copyButton = copyButton;
    this.doneButton = doneButton;
    this.inputField = inputField;
    this.codeText = codeText;
    this.hintText = hintText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoShareBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and every failure breaks out of this block with id still on
    // the failed view for the message after the block.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.copyButton;
      ImageButton copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.inputField;
      DeliFieldView inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The toolbar is checked last, so it is reported only if all seven views above it were
      // found.
      id = R.id.toolbar;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after all
      // eight lookups have succeeded.
      return new FragmentPromoShareBinding((LinearLayout) rootView, button, shareButton, copyButton,
          doneButton, inputField, codeText, hintText, toolbar);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception shows
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
