/*
 * Binds the article screen, exposing its progress indicator, toolbar, scroll container, body text
 * and web view as typed fields. bind resolves each child by ID in that order and hands them to the
 * private constructor. The first absent child ends the labeled block, and its resource name goes
 * into the thrown NullPointerException. The root is cast to ConstraintLayout only after all
 * children are found.
 */
package ru.belnolor.faq.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.belnolor.components.toolbar.DeliToolbar;
import ru.belnolor.components.view.DeliProgressView;
import ru.belnolor.deli_webview.ui.view.DeliWebView;
import ru.belnolor.faq.R;

public final class FragmentArticleBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;

  public final DeliProgressView progressView;

  public final DeliToolbar toolbar;

  public final NestedScrollView scrollView;

  /**
   * Bound from the article_text ID, so a missing-view error for this field names article_text.
   */
  public final TextView bodyText;

  public final DeliWebView webView;

  private FragmentArticleBinding(ConstraintLayout rootLayout, DeliProgressView progressView,
      DeliToolbar toolbar, NestedScrollView scrollView, TextView bodyText, DeliWebView webView) {
    this.rootLayout = rootLayout;
    this.progressView = progressView;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.bodyText = bodyText;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static FragmentArticleBinding bind(View rootView) {
    int id;
    // The id variable tracks the current lookup. If progress_view and toolbar resolve but
    // scroll_view does not, the break leaves id at R.id.scroll_view, and the message ends with
    // that resource's name.
    missingId: {
      id = R.id.progress_view;
      DeliProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DeliToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.article_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.web_view;
      DeliWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentArticleBinding((ConstraintLayout) rootView, progressView, toolbar,
          scrollView, bodyText, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
