/*
 * Carries the id, texts and drawable resource that a placeholder displays.
 */
package ru.belnolor.deli_webview.presentation.data

import androidx.annotation.DrawableRes

internal data class DeliWebViewPlaceholderUiData(
    val id: String,
    val title: String,
    val message: String,
    val action: String,
    @DrawableRes val actionIcon: Int,
)
