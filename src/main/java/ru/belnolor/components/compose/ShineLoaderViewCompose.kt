/*
 * Wraps Compose content in a Box and lays a ShineLoaderView over it, stretched to the Box's full
 * size, so the classic view is drawn on top of the content.
 */
package ru.belnolor.components.compose

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.components.view.ShineLoaderView

@Composable
fun ShineLoaderViewCompose(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier) {
        content()
        // Placed after content so it draws above it; the factory runs only when this AndroidView
        // enters composition.
        AndroidView(
            factory = { context -> createShineLoaderView(context) },
            modifier = Modifier.fillMaxSize()
        )
    }
}

private fun createShineLoaderView(context: Context) = ShineLoaderView(context)
