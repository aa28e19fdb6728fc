/*
 * When invoked, loads the request's URL into the activity's web view, then starts the view model's
 * timer.
 */
package spay.ui

import spay.sdk.RedirectActivity

internal class RedirectLoadAction(private val activity: RedirectActivity, private val request: RedirectRequest) :
    () -> Unit {

    override operator fun invoke() {
        activity.webView?.loadUrl((request as RedirectData).url)
        activity.viewModel.startTimer()
    }
}
