/*
 * Entries shown on the support screen; Fos carries an unread message count and ExternalApp carries
 * a deeplink with store links to fall back on.
 */
package ru.belnolor.support.domain.entity

sealed class SupportItem {
    object Faq : SupportItem()

    data class Call(
        val phone: String,
    ) : SupportItem()

    data class ExternalApp(
        val id: String,
        val name: String,
        val deeplink: String,
        val fallbackStoreLinks: List<String>,
    ) : SupportItem()

    object Helpdesk : SupportItem()

    data class Fos(val unreadMessages: Int) : SupportItem()
}
