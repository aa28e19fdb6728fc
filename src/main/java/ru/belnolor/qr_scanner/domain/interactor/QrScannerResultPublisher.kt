/*
 * Hands a finished scan result to whoever reads the results.
 */
package ru.belnolor.qr_scanner.domain.interactor

import ru.belnolor.qr_scanner.domain.entity.QrScannerResult

interface QrScannerResultPublisher {
    fun publish(result: QrScannerResult)
}
