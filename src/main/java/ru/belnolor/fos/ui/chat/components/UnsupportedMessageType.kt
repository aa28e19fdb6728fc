/*
 * Shows one fixed line of text saying the message type is unsupported.
 */
package ru.belnolor.fos.ui.chat.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun UnsupportedMessageType() {
    Text("Message type is not yet supported")
}
