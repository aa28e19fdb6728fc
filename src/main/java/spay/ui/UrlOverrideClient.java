/*
 * WebView client that uses the owner's current share link to decide whether the WebView should
 * skip loading a URL. Both overloads apply the same rule: with no share link the URL loads
 * normally, otherwise StringsKt.e0 on the URL and the share link gives the answer.
 */
package spay.ui;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

public final class UrlOverrideClient extends WebViewClient {
    public final BnplAgreementFragment owner;

    public UrlOverrideClient(BnplAgreementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String str) {
        UrlProcessor urlProcessor = owner.urlProcessor == null ? null : owner.urlProcessor;
        String shareLink = (String) ((UrlProcessorViewModel) urlProcessor).shareLink.getValue();
        if (shareLink != null) {
            // Returning true tells the WebView not to load the URL itself; String.valueOf turns a
            // null URL into the four-letter string null.
            return StringsKt.e0(String.valueOf(str), shareLink, false, 2, null);
        }
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        UrlProcessor urlProcessor = owner.urlProcessor == null ? null : owner.urlProcessor;
        Uri uri;
        String url;
        // A missing request or request URL leaves url null, and it is then compared as that
        // string.
        if (request != null && (uri = request.getUrl()) != null) {
            url = uri.toString();
        } else {
            url = null;
        }
        String shareLink = (String) ((UrlProcessorViewModel) urlProcessor).shareLink.getValue();
        if (shareLink != null) {
            return StringsKt.e0(String.valueOf(url), shareLink, false, 2, null);
        }
        return false;
    }
}
