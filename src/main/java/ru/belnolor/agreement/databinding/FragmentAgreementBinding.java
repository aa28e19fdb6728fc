/*
 * Wraps an inflated screen in a typed holder. bind looks up a button, a linear layout, a progress
 * view, a toolbar and a web view by resource id under the given root, then passes them with the
 * root to the private constructor. Callers read the children through the public final fields and
 * the root through getRoot. The first child that cannot be found stops the lookup and raises an
 * exception naming that id, so a holder exists only when all five children are present.
 */
package ru.belnolor.agreement.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.agreement.R;
import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.deli_webview.ui.view.DeliWebView;

public final class FragmentAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final DeliProgressView progressView;

  @NonNull
  public final DeliToolbar toolbar;

  @NonNull
  public final DeliWebView webView;

  /**
   * Only bind calls this, after every lookup has returned a non-null view, so each field is set
   * once and is never null.
   */
  private FragmentAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull LinearLayout layout, @NonNull DeliProgressView progressView,
      @NonNull DeliToolbar toolbar, @NonNull DeliWebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAgreementBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error message.
    int id;
    // Each failed lookup jumps past the return, so reaching the lines after this block always
    // means a child was missing. For example, if a is found but b is not, id still holds R.id.b
    // and the message carries its resource name.
    missingId: {
      id = R.id.a;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.b;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.c;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.d;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.e;
      DeliWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other root type throws
      // ClassCastException even though every child was found.
      return new FragmentAgreementBinding((ConstraintLayout) rootView, button, layout,
          progressView, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
