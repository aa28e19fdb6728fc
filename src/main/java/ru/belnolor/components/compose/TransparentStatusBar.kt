/*
 * Embeds an XML-inflated view in Compose through AndroidView.
 */
package ru.belnolor.components.compose

import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.components.R

@Composable
fun TransparentStatusBar(modifier: Modifier = Modifier) {
  // Inflating with a null parent drops the root's XML layout params.
  AndroidView(
    modifier = modifier,
    factory = { context ->
      LayoutInflater.from(context)
        .inflate(R.layout.T, null)
    },
  )
}
