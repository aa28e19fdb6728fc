/*
 * Stream of scanned results for code that waits on a scan.
 */
package ru.belnolor.qr_scanner.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.qr_scanner.domain.entity.QrScannerResult

interface QrScannerResultObserver {
    val results: Flow<QrScannerResult>
}
