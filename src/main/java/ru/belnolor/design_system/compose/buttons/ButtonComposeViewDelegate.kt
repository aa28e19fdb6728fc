/*
 * Adapter delegate that claims ButtonUiData items and draws each one with ButtonCompose. It
 * forwards clicks as ClickData to the callback given at construction.
 */
package ru.belnolor.design_system.compose.buttons

import androidx.compose.runtime.Composable
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ButtonComposeViewDelegate(private val clickAction: (ClickData) -> Unit) :
    ComposeAdapterDelegate<ButtonUiData>() {

    @Composable
    override fun BindContent(uiData: ButtonUiData) {
        ButtonCompose(data = uiData, onClick = { handleClick(uiData) })
    }

    override fun isForItem(uiData: UiData) = uiData is ButtonUiData

    private fun handleClick(uiData: ButtonUiData) {
        val action = uiData.uiAction
        // This uses the same mapping as ButtonComposeView: a Click action passes its ClickData
        // through, and anything else becomes the payload of a new ClickData.
        val clickData = (action as? CommonUiActions.Click)?.clickData ?: ClickData(payload = action)
        clickAction.invoke(clickData)
    }
}
