package ru.belnolor.design_system.compose.secondary_button

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMain
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData

@Composable
fun SecondaryButtonCompose(
    data: SecondaryButtonMainData,
    modifier: Modifier = Modifier,
    onClick: (view: View) -> Unit
) {
    // The factory runs once per composition, so its listener reads the latest onClick, and a
    // callback passed on recomposition is picked up; update runs again whenever data changes.
    val currentOnClick = rememberUpdatedState(onClick)
    AndroidView(
        factory = { context ->
            createButton({ view -> currentOnClick.value(view) }, context)
        },
        modifier = modifier,
        update = { view ->
            bindButtonData(data, view)
        }
    )
}

private fun createButton(onClick: (view: View) -> Unit, context: Context): SecondaryButtonMain =
    SecondaryButtonMain(context).apply {
        // The listener passes the clicked view through to the caller's onClick unchanged.
        setOnClickListener { view -> onButtonClick(onClick, view) }
    }

private fun onButtonClick(onClick: (view: View) -> Unit, view: View) {
    onClick(view)
}

/**
 * Called from update, so every recomposition with new data pushes it into the same button
 * instance.
 */
private fun bindButtonData(data: SecondaryButtonMainData, view: SecondaryButtonMain) {
    view.setData(data)
}
