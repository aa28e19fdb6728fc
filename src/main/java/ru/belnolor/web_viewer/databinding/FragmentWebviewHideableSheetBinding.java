/*
 * Binds the web view sheet's content. bind finds the web view under the given root by
 * R.id.web_viewer_web_view and wraps it together with the root, cast to FrameLayout. A missing web
 * view makes it throw, naming the id's resource.
 */
package ru.belnolor.web_viewer.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.deli_webview.ui.view.DeliWebView;
import ru.belnolor.web_viewer.R;

/** The views of the web view sheet's content (R.layout.b, root R.id.e). */
public final class FragmentWebviewHideableSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DeliWebView webView;

  private FragmentWebviewHideableSheetBinding(@NonNull FrameLayout rootView,
      @NonNull DeliWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewHideableSheetBinding bind(@NonNull View rootView) {
    int id = R.id.web_viewer_web_view;
    // The web view is the layout's only required child, so this is the only check.
    DeliWebView webView = ViewBindings.findChildViewById(rootView, id);
    if (webView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // The resource name, not the raw integer id, goes into the message.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a FrameLayout fails this cast with ClassCastException.
    return new FragmentWebviewHideableSheetBinding((FrameLayout) rootView, webView);
  }
}
