/*
 * One scanned code, with the id of the request that started it.
 */
package ru.belnolor.qr_scanner.domain.entity

data class QrScannerResult(
    val id: String,
    val data: String
)
