/*
 * Hosts the view-based TextInput inside Compose through AndroidView. The factory builds the view
 * once and attaches listeners that turn text and focus changes into TextInputComposeAction values
 * tagged with data.id. The update block pushes the current data into the view through setData on
 * each recomposition. The listeners keep the onAction and data captured when the view was created.
 */
package ru.belnolor.design_system.compose.text_input.deprecated

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import ru.belnolor.design_system.components.text_input.TextInput
import ru.belnolor.design_system.components.text_input.TextInputData
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction

@Composable
fun TextInputCompose(
    modifier: Modifier,
    data: TextInputData,
    onAction: (action: TextInputComposeAction) -> Unit
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            createTextInput(onAction, data, context)
        },
        update = { input ->
            bindData(data, input)
        }
    )
}

private fun createTextInput(
    onAction: (action: TextInputComposeAction) -> Unit,
    data: TextInputData,
    context: Context,
) = TextInput(context).apply {
    // Each text change becomes a TextChanged action that wraps a TextInput interaction holding the
    // new text.
    setOnTextChangedListener {
        dispatchTextChanged(onAction, data, it)
    }
    // The focus listener passes the new flag, which is true when the field gains focus.
    setOnFocusChangedListener {
        dispatchFocusChanged(onAction, data, it)
    }
}

private fun dispatchTextChanged(
    onAction: (action: TextInputComposeAction) -> Unit,
    data: TextInputData,
    text: String,
) {
    onAction.invoke(
        TextInputComposeAction.TextChanged(
            interaction = TextInputInteraction.TextInput(data.id, text)
        )
    )
}

private fun dispatchFocusChanged(
    onAction: (action: TextInputComposeAction) -> Unit,
    data: TextInputData,
    isFocused: Boolean,
) {
    onAction.invoke(
        TextInputComposeAction.FocusChanged(
            interaction = TextInputInteraction.ChangeFocus(data.id, isFocused)
        )
    )
}

private fun bindData(data: TextInputData, input: TextInput) {
    input.setData(data)
}
