/*
 * Hosts the view-based TextInput inside Compose through AndroidView. The factory builds the view
 * once and attaches its text and focus listeners, and the update step pushes each new
 * TextInputData into it. View events become TextInputComposeAction values that carry data.id,
 * which identifies the input, and go to onAction.
 */
package ru.belnolor.design_system.compose.text_input

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.design_system.components.text_input.TextInput
import ru.belnolor.design_system.components.text_input.TextInputData
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction

@Composable
fun TextInputCompose(
    modifier: Modifier,
    data: TextInputData,
    onAction: (TextInputComposeAction) -> Unit
) {
    // Keyed on onAction and data, so a new factory lambda exists whenever either changes.
    // AndroidView calls the factory only when it creates the view, not on later recompositions.
    val createTextInput = remember(onAction, data) {
        { context: Context -> createTextInput(onAction, data, context) }
    }
    // AndroidView runs update after the view is created and again on recomposition when this
    // lambda changes. Keying remember on data therefore re-binds the view only when data changes.
    val bindData = remember(data) { { view: TextInput -> bindData(data, view) } }

    AndroidView(
        modifier = modifier,
        factory = createTextInput,
        update = bindData
    )
}

private fun createTextInput(
    onAction: (TextInputComposeAction) -> Unit,
    data: TextInputData,
    context: Context
) = TextInput(context).apply {
    // The listeners read data and onAction as they were when the view was built.
    onTextChangedListener = { text -> notifyTextChanged(onAction, data, text) }
    onFocusChangedListener = { focus -> notifyFocusChanged(onAction, data, focus) }
}

private fun notifyTextChanged(onAction: (TextInputComposeAction) -> Unit, data: TextInputData, text: String) {
    // The id from data is attached to every event, so a handler can tell which input changed.
    onAction(TextInputComposeAction.TextChanged(TextInputInteraction.TextInput(data.id, text)))
}

private fun notifyFocusChanged(onAction: (TextInputComposeAction) -> Unit, data: TextInputData, focus: Boolean) {
    onAction(TextInputComposeAction.FocusChanged(TextInputInteraction.ChangeFocus(data.id, focus)))
}

private fun bindData(data: TextInputData, view: TextInput) {
    view.data = data
}
