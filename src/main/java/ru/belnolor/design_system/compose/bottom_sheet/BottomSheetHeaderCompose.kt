/*
 * Hosts the view-based BottomSheetHeader inside Compose. The factory creates the header and
 * installs its right-chip click listener once. Update then pushes each new BottomSheetHeaderData
 * into that same view.
 */
package ru.belnolor.design_system.compose.bottom_sheet

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import ru.belnolor.design_system.components.bottom_sheet_header.BottomSheetHeader
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData

@Composable
fun BottomSheetHeaderCompose(
    modifier: Modifier = Modifier,
    data: BottomSheetHeaderData,
    rightChipClick: (() -> Unit)? = null
) {
    // The listener reads the latest rightChipClick, so a callback passed on recomposition
    // is picked up by the view created earlier.
    val currentRightChipClick = rememberUpdatedState(rightChipClick)
    // Update runs after the factory and again whenever data changes, so the header keeps showing
    // the latest data.
    AndroidView(
        factory = { context: Context ->
            BottomSheetHeader(context).apply {
                setRightChipClickListener { onRightChipClick(currentRightChipClick.value) }
            }
        },
        modifier = modifier,
        update = { header -> bindHeaderData(data, header) })
}

/**
 * When the current callback is null, a chip click does nothing.
 */
private fun onRightChipClick(rightChipClick: (() -> Unit)?) {
    rightChipClick?.invoke()
}

private fun bindHeaderData(data: BottomSheetHeaderData, header: BottomSheetHeader) {
    header.setData(data)
}
