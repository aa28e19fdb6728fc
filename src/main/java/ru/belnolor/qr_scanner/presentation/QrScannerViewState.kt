/*
 * What the scanner screen shows: its title and flash icon.
 */
package ru.belnolor.qr_scanner.presentation

import androidx.annotation.DrawableRes

internal data class QrScannerViewState(
    val title: String,
    @DrawableRes val flashIcon: Int
)
