/*
 * Marks one list slot by id with a loading flag. The id itself is the key.
 */
package ru.belnolor.account_subscriptions.presentation.root.data

import ru.belnolor.util.android.utils.recycler.UiData

data class SubscriptionsLoadStubUiData(
    val id: String,
    val loading: Boolean,
) : UiData {
    override val itemKey: String
        get() = id
}
