/*
 * Exposes ButtonCompose as a classic Android view. Callers push ButtonUiData through setData into
 * a Compose state, and Content redraws inside AppTheme whenever that state changes. A click turns
 * the data's uiAction into ClickData and sends it to the listener set by setClickListener.
 */
package ru.belnolor.design_system.compose.buttons

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.util.android.utils.recycler.ClickData

class ButtonComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractComposeView(
    context, attrs
) {
    /**
     * This Compose state lets a setData call from view code trigger recomposition, and it stays
     * null until data is set.
     */
    private val dataState: MutableState<ButtonUiData?> = mutableStateOf(null)
    private var clickListener: ((ClickData) -> Unit)? = null

    @Composable
    override fun Content() {
        AppTheme {
            renderButton(this)
        }
    }

    fun setData(data: ButtonUiData?) {
        dataState.value = data
    }

    fun setClickListener(click: (ClickData) -> Unit) {
        clickListener = click
    }

    @Composable
    private fun renderButton(view: ButtonComposeView) {
        // Nothing is drawn before data is set or after setData(null).
        val uiData = view.dataState.value ?: return
        ButtonCompose(uiData, onClick = { handleClick(uiData, view) })
    }

    private fun handleClick(uiData: ButtonUiData, view: ButtonComposeView) {
        val action = uiData.uiAction
        // A Click action supplies its own ClickData, and any other action is wrapped as the
        // payload of a new ClickData.
        val clickData = (action as? CommonUiActions.Click)?.clickData ?: ClickData(payload = action)
        view.clickListener?.invoke(clickData)
    }
}
