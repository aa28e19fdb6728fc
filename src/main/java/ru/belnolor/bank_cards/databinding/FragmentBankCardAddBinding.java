/*
 * Binds a layout rooted in a ConstraintLayout that holds a nav bar, a DeliWebView, a progress view
 * and a toolbar. bind looks each child up under the root in a fixed order and throws at the first
 * missing ID. The nav bar is wrapped in its own ViewNavBarBinding rather than kept as a bare View,
 * so holders of this binding reach its inner views through navBar.
 */
package ru.belnolor.bank_cards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.bank_cards.R;
import ru.belnolor.components.databinding.ViewNavBarBinding;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.deli_webview.ui.view.DeliWebView;

public final class FragmentBankCardAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewNavBarBinding navBar;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final DeliToolbar toolbar;

  @NonNull
  public final DeliWebView webView;

  /**
   * The nav bar arrives already bound; the other three children arrive as the views found by ID.
   */
  private FragmentBankCardAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewNavBarBinding navBar, @NonNull DeliWebView webView,
      @NonNull DeliProgressView progressView, @NonNull DeliToolbar toolbar) {
    this.rootView = rootView;
    this.navBar = navBar;
    this.webView = webView;
    this.progressView = progressView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBankCardAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      View navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }
      // The nav bar View is passed to ViewNavBarBinding.bind right away, ahead of the remaining
      // lookups. Any failure from that call therefore comes before the web view, progress view and
      // toolbar are checked.
      ViewNavBarBinding binding_navBar = ViewNavBarBinding.bind(navBar);

      id = R.id.c;
      DeliWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.d;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.e;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentBankCardAddBinding((ConstraintLayout) rootView, binding_navBar, webView,
          progressView, toolbar);
    }
    // id still holds the ID of the failed lookup, so the message names that view. A missing web
    // view, for example, reports the name of the web view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
