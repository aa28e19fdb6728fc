/*
 * Groups an enabled flag and disclaimer text with the list of Subscription entries it applies to.
 */
package ru.belnolor.settings.domain.entity.subscriptions

data class SubscriptionsInfo(
    val enabled: Boolean,
    val disclaimer: String,
    val subscriptions: List<Subscription>,
)
