/*
 * Decodes a QR code from a camera frame's luminance bytes with ZXing and returns its text, or
 * null. The reader is built on first use and limited to QR codes. Each frame is tried as is and,
 * if nothing is found, again with its luminance inverted, so light-on-dark codes can also be read.
 * Any exception, including a miss on the second pass, becomes null.
 */
package ru.belnolor.deli_scanner_qr.presentation

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer

import java.util.EnumMap

import ru.belnolor.deli_scanner_qr.domain.DeliCameraXFrame

internal class DeliQrScanDecoder {

    private val readerLazy: Lazy<MultiFormatReader> = lazy {
        createReader()
    }

    private val reader: MultiFormatReader by readerLazy

    fun decode(frame: DeliCameraXFrame): String? {
        return try {
            // The whole frame is used as the crop, starting at 0,0 with full width and height, and
            // it is not flipped horizontally.
            val source = PlanarYUVLuminanceSource(
                frame.data,
                frame.width,
                frame.height,
                0,
                0,
                frame.width,
                frame.height,
                false
            )

            var result = try {
                reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            } catch (error: NotFoundException) {
                null
            } finally {
                // reset clears the reader's state after each pass, so one attempt does not carry
                // over into the next.
                reader.reset()
            }

            if (result == null) {
                result = try {
                    reader.decodeWithState(BinaryBitmap(HybridBinarizer(source.invert())))
                } finally {
                    reader.reset()
                }
            }
            result?.text
        } catch (error: Exception) {
            null
        }
    }

    private companion object {

        @Suppress("DEPRECATION")
        private fun createReader(): MultiFormatReader {
            val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
            hints[DecodeHintType.POSSIBLE_FORMATS] = listOf(BarcodeFormat.QR_CODE)
            return MultiFormatReader().apply {
                setHints(hints)
            }
        }
    }
}
