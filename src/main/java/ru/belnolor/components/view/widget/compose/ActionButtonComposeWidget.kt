/*
 * Embeds the view-based ActionButtonWidget in Compose, creating it once and pushing the current
 * data and click callback into it.
 */
package ru.belnolor.components.view.widget.compose

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.view.widget.ActionButtonWidget
import ru.belnolor.util.android.utils.recycler.ClickData

@Composable
internal fun ActionButtonComposeWidget(
    data: ActionButtonWidgetUiData,
    modifier: Modifier = Modifier,
    onClick: (ClickData) -> Unit,
) {
    // factory builds the widget once; update runs after that and again when data or onClick
    // change, so setData always gets the latest values.
    AndroidView(
        factory = ::createActionButtonWidget,
        modifier = modifier,
        update = { widget -> widget.setData(data, onClick) },
    )
}

private fun createActionButtonWidget(context: Context): ActionButtonWidget {
    return ActionButtonWidget(context)
}
