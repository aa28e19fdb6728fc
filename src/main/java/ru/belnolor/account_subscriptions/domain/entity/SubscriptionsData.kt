/*
 * A list of subscription entries, each with a title, an icon, a selected flag and untyped lists of
 * UI blocks, buttons, SDUI modules and SDUI buttons.
 */
package ru.belnolor.account_subscriptions.domain.entity

data class SubscriptionsData(
    val items: List<Item>
) {
    data class Item(
        val title: String,
        val iconUrl: String,
        val isSelected: Boolean,
        val uiBlocks: List<*>,
        val buttons: List<*>,
        val sduiModules: List<*>,
        val sduiButtons: List<*>,
    )
}
