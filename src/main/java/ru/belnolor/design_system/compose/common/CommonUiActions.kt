/*
 * Shared UI actions: Back and Close as singletons, and a Click that carries optional ClickData for
 * wrapClickAction to unpack.
 */
package ru.belnolor.design_system.compose.common

import androidx.compose.runtime.Stable
import ru.belnolor.util.android.utils.recycler.ClickData

@Stable
sealed interface CommonUiActions : UiAction {

    data object Back : CommonUiActions

    data object Close : CommonUiActions

    data class Click(val clickData: ClickData? = null) : UiAction
}
