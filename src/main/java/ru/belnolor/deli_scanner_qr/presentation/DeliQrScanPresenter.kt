/*
 * Decodes camera frames no more often than every 300 ms and passes non-blank QR text to the
 * callback set by setResultCallback; until that call, results are dropped.
 */
package ru.belnolor.deli_scanner_qr.presentation

import ru.belnolor.deli_scanner_qr.domain.DeliCameraXFrame

internal class DeliQrScanPresenter {

    private val decoderLazy: Lazy<DeliQrScanDecoder> = lazy {
        createDecoder()
    }
    private val decoder: DeliQrScanDecoder by decoderLazy

    private var resultCallback: (String) -> Unit = { result -> ignoreResult(result) }
    private var lastScanTime = 0L

    fun setResultCallback(resolve: (String) -> Unit) {
        this.resultCallback = resolve
    }

    fun scanFrame(frame: DeliCameraXFrame) {
        val currentTime = System.currentTimeMillis()
        val interval = 300L // 0.3 sec interval between scans
        // With a scan at 1000 ms, a frame at 1300 is skipped and one at 1301 is decoded. The time
        // is stored before decoding, so a miss also waits the full interval.
        if (lastScanTime + interval < currentTime) {
            lastScanTime = currentTime
            val result = decoder.decode(frame)?.takeIf(String::isNotBlank)
            if (result != null) {
                resultCallback(result)
            }
        }
    }

    private companion object {

        private fun createDecoder(): DeliQrScanDecoder {
            return DeliQrScanDecoder()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun ignoreResult(result: String) = Unit
    }
}
