/*
 * Picks the single link a Click should open, by priority: the SSO web link, then a validated
 * deeplink, then a validated browser URL, then the native URL. It returns the "Empty Click" marker
 * when the click is null or the chosen link is blank.
 */
package sid.sdk.ui.utils.extensions

import android.webkit.URLUtil
import org.koin.generated.DefaultKy.ElkLinkValidator
import sid.sdk.ui.models.root.Click

fun Click?.tryGetLink(): String {
    val string = "Empty Click"
    if (this == null) return string

    // A non-null sso ends the search even if its webLink is null or blank, and that case yields
    // the marker.
    val link = if (sso != null) {
        sso?.webLink
    } else if (deeplinkUrl != null && ElkLinkValidator.isValid(deeplinkUrl)) {
        deeplinkUrl
    } else if (browserUrl != null && !browserUrl.isNullOrBlank() &&
        URLUtil.isValidUrl(browserUrl)
        && ElkLinkValidator.isValid(browserUrl)
    ) {
        browserUrl
    } else {
        // Used without validation, as the last resort.
        nativeUrl
    }

    return if (link.isNullOrBlank()) string else link
}
