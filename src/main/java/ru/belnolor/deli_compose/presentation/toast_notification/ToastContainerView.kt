/*
 * Wraps the toast composable in a classic Android View so a View-based layout can contain it. The
 * view itself is neither clickable nor focusable.
 */
package ru.belnolor.deli_compose.presentation.toast_notification

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import kotlin.jvm.JvmOverloads

class ToastContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(context, attrs) {
    init {
        isClickable = false
        isFocusable = false
    }

    /**
     * The rendered content is the toast handler, which gets its handler and publisher from Koin.
     */
    @Composable
    override fun Content() = ToastHandler()
}
