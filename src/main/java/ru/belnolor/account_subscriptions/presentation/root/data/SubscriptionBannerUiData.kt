/*
 * A banner with a title and subtitle. The color and badge default to null, so callers may leave
 * them out.
 */
package ru.belnolor.account_subscriptions.presentation.root.data

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import ru.belnolor.components.compose.stylized_badge.StylizedBadgeUiData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * This class declares no itemKey, so it uses whatever UiData provides.
 */
@Immutable
data class SubscriptionBannerUiData(
    val title: String,
    val subtitle: String,
    val backgroundColor: Color? = null,
    val badge: StylizedBadgeUiData? = null
) : UiData
