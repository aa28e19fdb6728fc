/*
 * Hosts BadgeGroup inside a classic Android View. setData writes Compose state that Content reads,
 * so each new value recomposes the group within AppTheme. Until the first setData, nothing is
 * drawn.
 */
package ru.belnolor.design_system.compose.bade_group

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import ru.belnolor.design_system.compose.theme.AppTheme

class BadgeGroupComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs) {

    private val dataState: MutableState<BadgeGroupUiData?> = mutableStateOf(null)

    @Composable
    override fun Content() = AppTheme {
        dataState.value?.let {
            BadgeGroup(
                data = it
            )
        }
    }

    fun setData(data: BadgeGroupUiData) {
        this.dataState.value = data
    }
}
