/*
 * Destinations the support router opens; Dialer and ExternalApp carry the data the router needs
 * for each.
 */
package ru.belnolor.support.navigation

sealed class SupportPath {
    object Faq : SupportPath()
    object Helpdesk : SupportPath()
    data class Dialer(val phone: String) : SupportPath()
    data class ExternalApp(
        val deeplink: String,
        val fallbackStoreLinks: List<String>,
    ) : SupportPath()

    object Fos : SupportPath()
}
