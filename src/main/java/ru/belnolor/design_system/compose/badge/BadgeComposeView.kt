/*
 * Embeds the Compose Badge in a classic View hierarchy. setData writes to a Compose MutableState
 * that Content reads, so each call recomposes the badge without rebuilding the view. A null value
 * renders nothing, and the content is wrapped in AppTheme.
 */
package ru.belnolor.design_system.compose.badge

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * View для использования Badge'а в inline-режиме (в нативной вьюхе).
 */
class BadgeComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    /**
     * Starts as null, so nothing is drawn until setData is called.
     */
    private val dataState: MutableState<BadgeUiData?> = mutableStateOf(null)

    private var onDataClick: (BadgeUiData) -> Unit = {}

    @Composable
    override fun Content() {
        AppTheme {
            val data = dataState.value
            if (data != null) {
                // The click lambda captures the data item shown in this composition.
                Badge(data, modifier = Modifier.wrapContentSize(), onClick = { onDataClick(data) })
            }
        }
    }

    fun setData(newData: BadgeUiData?) {
        dataState.value = newData
    }
}
