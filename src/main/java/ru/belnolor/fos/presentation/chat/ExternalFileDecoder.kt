/*
 * Reads the whole content behind a Uri into memory through the context's ContentResolver.
 */
package ru.belnolor.fos.presentation.chat

import android.content.Context
import android.net.Uri

class ExternalFileDecoder(
    private val context: Context,
) {

    fun readBytes(uri: Uri): ByteArray {
        // Any exception, or a null stream from openInputStream, yields an empty array, so an empty
        // file and a failed read both return zero bytes.
        return runCatching {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                stream.buffered().use { it.readBytes() }
            }
        }.getOrNull() ?: ByteArray(0)
    }
}
