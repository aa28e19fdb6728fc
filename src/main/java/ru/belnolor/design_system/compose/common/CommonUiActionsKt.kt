/*
 * Builds a UiAction handler that calls the block only for a Click whose ClickData has a non-null
 * payload, cast to T.
 */
package ru.belnolor.design_system.compose.common

@Suppress("UNCHECKED_CAST")
fun <T : Any> wrapClickAction(block: (T) -> Unit): (UiAction) -> Unit = { action ->
    (action as? CommonUiActions.Click)
        ?.clickData
        ?.payload
        ?.let { block(it as T) }
}
