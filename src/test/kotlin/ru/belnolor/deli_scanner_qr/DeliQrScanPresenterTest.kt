package ru.belnolor.deli_scanner_qr

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.belnolor.deli_scanner_qr.domain.DeliCameraXFrame
import ru.belnolor.deli_scanner_qr.presentation.DeliQrScanPresenter

/** Reading a QR code (a vaccination certificate link) from camera frames. */
class DeliQrScanPresenterTest {

    /** A grey frame with the code drawn dark on light, as the camera's luminance plane. */
    private fun frameOf(text: String, inverted: Boolean = false): DeliCameraXFrame {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val data = ByteArray(200 * 200) { i ->
            val dark = matrix.get(i % 200, i / 200) != inverted
            (if (dark) 0 else 255).toByte()
        }
        return DeliCameraXFrame(200, 200, data)
    }

    @Test
    fun `a code is read once per scan interval`() {
        val presenter = DeliQrScanPresenter()
        val results = mutableListOf<String>()
        presenter.setResultCallback { results += it }

        presenter.scanFrame(frameOf("https://example.org/cert/1"))
        // A frame right after the first one is dropped by the 300 ms throttle.
        presenter.scanFrame(frameOf("https://example.org/cert/2"))
        assertEquals(listOf("https://example.org/cert/1"), results)

        Thread.sleep(350)
        presenter.scanFrame(frameOf("https://example.org/cert/3"))
        assertEquals("https://example.org/cert/3", results.last())
    }

    @Test
    fun `a code drawn light on dark is read`() {
        val presenter = DeliQrScanPresenter()
        var result: String? = null
        presenter.setResultCallback { result = it }

        presenter.scanFrame(frameOf("https://example.org/cert/1", inverted = true))

        assertEquals("https://example.org/cert/1", result)
    }

    @Test
    fun `an empty frame gives no result`() {
        val presenter = DeliQrScanPresenter()
        var result: String? = null
        presenter.setResultCallback { result = it }

        presenter.scanFrame(DeliCameraXFrame(200, 200, ByteArray(200 * 200) { 127 }))

        assertNull(result)
    }
}
