/*
 * Builds QR frames with ZXing's QRCodeWriter and passes them to DeliQrScanPresenter, either
 * directly or through DeliQrImageAnalyzer wrapped in a fake camera image, then checks what reaches
 * the result callback. The tests cover the scan throttle, codes drawn light on dark, the
 * analyzer's path from a YUV image to a frame, and a frame with no code.
 */
package ru.belnolor.deli_scanner_qr

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import ru.belnolor.deli_scanner_qr.domain.DeliCameraXFrame
import ru.belnolor.deli_scanner_qr.domain.DeliQrImageAnalyzer
import ru.belnolor.deli_scanner_qr.presentation.DeliQrScanPresenter

/** Reading a QR code (a vaccination certificate link) from camera frames. */
@RunWith(RobolectricTestRunner::class)
class DeliQrScanPresenterTest {

    /** A grey frame with the code drawn dark on light, as the camera's luminance plane. */
    private fun frameOf(text: String, inverted: Boolean = false): DeliCameraXFrame {
        // The 200 by 200 matrix is unrolled row by row: byte i is column i % 200 of row i / 200,
        // so i = 401 is column 1 of row 2. A set module is dark unless inverted flips it; dark is
        // 0 and light is 255.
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

        // 350 ms is past the 300 ms interval, so the next frame is scanned and its text is
        // appended.
        Thread.sleep(350)
        presenter.scanFrame(frameOf("https://example.org/cert/3"))
        assertEquals("https://example.org/cert/3", results.last())
    }

    @Test
    fun `a code drawn light on dark is read`() {
        val presenter = DeliQrScanPresenter()
        var result: String? = null
        presenter.setResultCallback { result = it }

        // Every module is reversed here, so the code's dark modules are bright on a dark
        // background.
        presenter.scanFrame(frameOf("https://example.org/cert/1", inverted = true))

        assertEquals("https://example.org/cert/1", result)
    }

    /** The camera's YUV image of [frame]: its luminance plane, then grey chroma planes. */
    private fun cameraImageOf(frame: DeliCameraXFrame): ImageProxy {
        fun plane(bytes: ByteArray) = object : Image.Plane() {
            override fun getRowStride() = frame.width
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        }
        // Chroma bytes of -128 are 128 unsigned, the midpoint, so the colour planes carry no
        // colour and only the luminance plane carries the code.
        val chroma = ByteArray(frame.width * frame.height / 2) { -128 }
        val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = frame.width
            override fun getHeight() = frame.height
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = arrayOf(plane(frame.data), plane(chroma), plane(chroma))
            override fun close() = Unit
        }
        return object : ImageProxy {
            override fun close() = Unit
            /**
             * These getters throw NotImplementedError if called; the analyzer test relies on them
             * not being used and on the image being read through getImage and the format and size
             * getters.
             */
            override fun getCropRect(): Rect = TODO()
            override fun setCropRect(rect: Rect?) = Unit
            override fun getFormat() = image.format
            override fun getHeight() = image.height
            override fun getWidth() = image.width
            override fun getPlanes(): Array<ImageProxy.PlaneProxy> = TODO()
            override fun getImageInfo(): ImageInfo = TODO()
            override fun getImage() = image
        }
    }

    @Test
    fun `a code in a camera image the analyzer hands on is read`() {
        val presenter = DeliQrScanPresenter()
        var result: String? = null
        presenter.setResultCallback { result = it }

        // The analyzer turns the fake image into a frame and passes it to presenter::scanFrame,
        // whose callback sets result.
        DeliQrImageAnalyzer(presenter::scanFrame).analyze(cameraImageOf(frameOf("https://example.org/cert/1")))

        assertEquals("https://example.org/cert/1", result)
    }

    @Test
    fun `an empty frame gives no result`() {
        val presenter = DeliQrScanPresenter()
        var result: String? = null
        presenter.setResultCallback { result = it }

        // A uniform 127 grey frame holds no code; the failed decode must neither throw nor call
        // the callback.
        presenter.scanFrame(DeliCameraXFrame(200, 200, ByteArray(200 * 200) { 127 }))

        assertNull(result)
    }
}
