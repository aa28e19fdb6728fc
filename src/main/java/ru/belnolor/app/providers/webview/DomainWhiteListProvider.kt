/*
 * Declares a single method that returns a list of whitelisted domain strings.
 */
package ru.belnolor.app.providers.webview

interface DomainWhiteListProvider {

    fun getDomainWhiteList(): List<String>
}
