/*
 * Reads the whole content behind a content Uri into memory, and returns an empty array if the
 * stream can't open or reading throws.
 */
package ru.belnolor.fos.data

import android.content.Context
import android.net.Uri

class ExternalFileDecoder(private val context: Context) {

    fun readBytes(uri: Uri): ByteArray = runCatching {
        context.contentResolver.openInputStream(uri)?.use { stream ->
            stream.buffered().use { it.readBytes() }
        } ?: ByteArray(0)
    }.getOrDefault(ByteArray(0))
}
