/*
 * Binds the web viewer activity layout. bind looks up the toolbar, then the web view, under the
 * given root. Once both are found, it wraps them with the root cast to LinearLayout. The labelled
 * block lets either missing view leave it for one shared error path.
 */
package ru.belnolor.web_viewer.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.deli_webview.ui.view.DeliWebView;
import ru.belnolor.web_viewer.R;

/** The views of DeliWebViewActivity's layout (R.layout.a). */
public final class ActivityDeliWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeliToolbar toolbar;

  @NonNull
  public final DeliWebView webView;

  private ActivityDeliWebviewBinding(@NonNull LinearLayout rootView, @NonNull DeliToolbar toolbar,
      @NonNull DeliWebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliWebviewBinding bind(@NonNull View rootView) {
    // Holds the id of the last lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      // The toolbar is checked first; if both views are missing, only the toolbar is reported.
      id = R.id.web_viewer_toolbar;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_viewer_web_view;
      DeliWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityDeliWebviewBinding((LinearLayout) rootView, toolbar, webView);
    }
    // Reached only through a break, when a required view is null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
