/*
 * Supplies a fixed list of two domains for the webview whitelist.
 */
package ru.belnolor.app.utils

import ru.belnolor.app.providers.webview.DomainWhiteListProvider

internal class DomainWhiteListProviderImpl : DomainWhiteListProvider {

    override fun getDomainWhiteList(): List<String> {
        return listOf("portal.example", "service.example")
    }
}
