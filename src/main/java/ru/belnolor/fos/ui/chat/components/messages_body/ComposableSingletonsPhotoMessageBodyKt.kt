package ru.belnolor.fos.ui.chat.components.messages_body

import androidx.compose.runtime.Composable

/**
 * Holds one shared no-op composable, so callers reuse this instance instead of allocating a new
 * lambda.
 */
internal object ComposableSingletonsPhotoMessageBodyKt {
    // Empty composable content used by the photo message body
    val `lambda-1`: @Composable () -> Unit = {}
}
