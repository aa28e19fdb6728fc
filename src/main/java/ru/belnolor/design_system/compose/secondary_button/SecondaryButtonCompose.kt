package ru.belnolor.design_system.compose.secondary_button

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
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
    // The factory runs once per composition, so the click handler captured there is the first
    // onClick passed; update runs again whenever data changes.
    AndroidView(
        factory = { context ->
            createButton(onClick, context)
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
