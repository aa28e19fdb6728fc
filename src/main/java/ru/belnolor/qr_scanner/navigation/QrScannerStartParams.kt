package ru.belnolor.qr_scanner.navigation

import java.io.Serializable

/**
 * What the scanner screen shows; the id comes back with the scanned text in QrScannerResult.
 */
data class QrScannerStartParams(
    val id: String,
    val title: String,
    val message: String,
) : Serializable
