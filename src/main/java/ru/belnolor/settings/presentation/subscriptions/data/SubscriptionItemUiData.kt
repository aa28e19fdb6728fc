package ru.belnolor.settings.presentation.subscriptions.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * One notification channel's switch row: checked when the channel is on; locked while its change
 * is being saved; disabled (shown off) when the subscription service did not answer.
 */
data class SubscriptionItemUiData(
    val id: String,
    val title: String,
    val isChecked: Boolean,
    val isEnabled: Boolean,
    val isLocked: Boolean = false,
) : UiData {
    override val itemKey: String get() = id
}
