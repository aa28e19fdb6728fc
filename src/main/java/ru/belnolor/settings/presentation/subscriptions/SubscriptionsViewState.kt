/*
 * Screen state: a loading flag plus the rendered rows, replaced as a whole via copy.
 */
package ru.belnolor.settings.presentation.subscriptions

import ru.belnolor.util.android.utils.recycler.UiData

data class SubscriptionsViewState(
    val loading: Boolean,
    val items: List<UiData>
)
