/*
 * Renders a titled list of document rows. Each DocumentItemUiData becomes a ListItemUiData with
 * fixed start and end icons. Clicks reported back by ListItemBlockCompose are narrowed to
 * DocumentClick before reaching the caller.
 */
package ru.belnolor.rents_long.ui.common.documents_block

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.common.TitleSection

@Composable
fun DocumentsBlock(
    data: DocumentsBlockUiData,
    onClick: (DocumentsBlockUiAction.DocumentClick) -> Unit,
    modifier: Modifier = Modifier
) {
    // The rows are rebuilt only when data.items changes by equality. The data classes compare by
    // value, so an equal new list reuses the old rows. Each row's uiAction passes through
    // unchanged, including null.
    val items = remember(data.items) {
        data.items.map {
            ListItemUiData(
                iconStart = ComponentIcon.Image.Drawable(R.drawable.i),
                leftConfiguration = ListItemUiData.LeftConfiguration(
                    title = it.title
                ),
                rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                    icon = ComponentIcon.Image.Drawable(R.drawable.d)
                ),
                uiAction = it.uiAction
            )
        }
    }
    // The cast relies on the list reporting only the uiAction values placed on its rows. The
    // lambda is remembered per onClick, so it stays the same object across recompositions.
    val onAction = remember(onClick) {
        { action: UiAction ->
            onClick(action as DocumentsBlockUiAction.DocumentClick)
        }
    }
    Column(modifier = modifier) {
        TitleSection(R.string.d)
        ListItemBlockCompose(
            items = items,
            onAction = onAction
        )
    }
}
