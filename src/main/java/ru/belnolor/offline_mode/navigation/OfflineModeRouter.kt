/*
 * Module-internal navigation contract for opening a help article or dialing support.
 */
package ru.belnolor.offline_mode.navigation

internal interface OfflineModeRouter {

    fun openFaq(articleId: String)

    fun callSupport(supportPhone: String)
}
