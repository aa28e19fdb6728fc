/*
 * Holds the title and optional subtitle shown in the expanded, uncollapsed screen header.
 */
package ru.belnolor.account_subscriptions.presentation.info.cancellation.data

import androidx.compose.runtime.Immutable

@Immutable
internal data class ExpandedHeaderUiData(
    val title: String,
    val subtitle: String? = null
)
