/*
 * An in-memory channel for QR scan results. A single object implements both the publisher and
 * observer interfaces, so publish calls go to whoever collects results.
 */
package ru.belnolor.qr_scanner.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.qr_scanner.domain.entity.QrScannerResult
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultObserver
import ru.belnolor.qr_scanner.domain.interactor.QrScannerResultPublisher

class QrScannerResultInteractor : QrScannerResultObserver, QrScannerResultPublisher {

    /**
     * Created on first access from either side, so both sides share one flow.
     */
    private val sharedFlow by lazy { createSharedFlow() }

    /**
     * Read-only view; replay is 0, so collectors see only results published after they subscribe.
     */
    override val results: Flow<QrScannerResult> get() = sharedFlow.asSharedFlow()

    override fun publish(result: QrScannerResult) {
        // The unbounded buffer means tryEmit never fails. Results published with no collector are
        // dropped.
        sharedFlow.tryEmit(result)
    }

    companion object {
        private fun createSharedFlow() = MutableSharedFlow<QrScannerResult>(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE,
        )
    }
}
