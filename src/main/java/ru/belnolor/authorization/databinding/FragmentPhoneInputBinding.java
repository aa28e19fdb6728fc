/*
 * Collects typed references to the widgets of a screen laid out in a ConstraintLayout. These are a
 * toolbar, an inner container, a full-screen error view, two masked edit texts, a nested
 * navigation-bar binding, a progress view, title and hint texts, an image, a content layout and a
 * submit button. bind resolves them by id beneath the given root in one fixed sequence, wraps the
 * navigation-bar view in its own binding along the way, and passes them all to the private
 * constructor. Any lookup that returns null stops the sequence and raises a NullPointerException
 * with that id's resource name.
 */
package ru.belnolor.authorization.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.authorization.R;
import ru.belnolor.authorization.ui.phone.view.masked.MaskedEditText;
import ru.belnolor.components.databinding.ViewNavBarDelibuttonBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.components.view.FullScreenErrorView;

public final class FragmentPhoneInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaskedEditText countryInput;

  /**
   * Unlike the other fields, this holds the binding object built by
   * ViewNavBarDelibuttonBinding.bind over the included view, not the view itself.
   */
  @NonNull
  public final ViewNavBarDelibuttonBinding navBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaskedEditText phoneInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final DeliToolbar toolbar;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final FullScreenErrorView errorView;

  /**
   * Parameters are in lookup order. phoneInput and countryInput share the MaskedEditText type, and
   * titleText and hintText share TextView, so a swapped argument compiles without error and binds
   * the wrong view.
   */
  private FragmentPhoneInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeliToolbar toolbar, @NonNull ConstraintLayout container,
      @NonNull FullScreenErrorView errorView, @NonNull MaskedEditText phoneInput,
      @NonNull MaskedEditText countryInput, @NonNull ViewNavBarDelibuttonBinding navBar,
      @NonNull DeliProgressView progressView, @NonNull TextView titleText,
      @NonNull ImageView imageView, @NonNull LinearLayout contentLayout,
      @NonNull Button submitButton, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.container = container;
    this.errorView = errorView;
    this.phoneInput = phoneInput;
    this.countryInput = countryInput;
    this.navBar = navBar;
    this.progressView = progressView;
    this.titleText = titleText;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.submitButton = submitButton;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneInputBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    missingId: {
      id = R.id.a;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.b;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.c;
      FullScreenErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.d;
      // The assignment casts to MaskedEditText, so a view of another class under d fails with
      // ClassCastException instead of taking the missing-view path.
      MaskedEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.e;
      MaskedEditText countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.f;
      // The view is fetched as a plain View so the null check can run before the nested bind; only
      // a view that is present reaches ViewNavBarDelibuttonBinding.bind.
      View navBarView = ViewBindings.findChildViewById(rootView, id);
      if (navBarView == null) {
        break missingId;
      }
      // This result is not null-checked, and anything thrown inside the nested bind leaves this
      // method directly instead of going through the missing-view message below.
      ViewNavBarDelibuttonBinding navBar = ViewNavBarDelibuttonBinding.bind(navBarView);

      // After f, the ids h, j, o, p, z and B are checked in that order. If o and B are both
      // absent, the error reports o.
      id = R.id.h;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.j;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.o;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.p;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.z;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.B;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // This root cast requires a ConstraintLayout and runs only after all twelve lookups have
      // succeeded.
      return new FragmentPhoneInputBinding((ConstraintLayout) rootView, toolbar, container,
          errorView, phoneInput, countryInput, navBar, progressView, titleText, imageView,
          contentLayout, submitButton, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
