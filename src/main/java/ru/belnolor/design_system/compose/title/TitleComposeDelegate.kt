/*
 * Renders TitleUiData items in a Compose-backed list: isForItem picks the items this delegate
 * binds, and BindContent draws a Title whose click id is wrapped in a CommonUiActions.Click and
 * passed to the optional onEvent callback.
 */
package ru.belnolor.design_system.compose.title

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.components.title.delegate.TitleUiData
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class TitleComposeDelegate(
    private val onEvent: ((UiAction) -> Unit)? = null,
) : ComposeAdapterDelegate<TitleUiData>() {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is TitleUiData
    }

    @Composable
    @Suppress("LongMethod")
    override fun BindContent(data: TitleUiData) {
        // When onEvent is null, clicks are dropped because of the safe call.
        Title(
            data = data,
            onClickCallback = { id -> onEvent?.invoke(CommonUiActions.Click(ClickData(id = id))) }
        )
    }
}
