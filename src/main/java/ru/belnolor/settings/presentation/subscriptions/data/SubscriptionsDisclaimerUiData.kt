package ru.belnolor.settings.presentation.subscriptions.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The text above the notification channels.
 */
data class SubscriptionsDisclaimerUiData(val text: String) : UiData
