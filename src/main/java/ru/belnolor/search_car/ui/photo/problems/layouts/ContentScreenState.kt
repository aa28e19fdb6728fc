/*
 * Draws the screen's main list. Each group item becomes a list block whose actions go to callback,
 * followed by a 20dp bottom spacer. While the loader flag is set, the same list is wrapped in a
 * loading effect instead of being replaced.
 */
package ru.belnolor.search_car.ui.photo.problems.layouts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData

/**
 * Основной контент.
 *
 * @param content модель контента экрана.
 * @param modifier модификатор.
 * @param callback обработчик действий элементов списка.
 */
@Composable
internal fun ContentScreenState(
    content: SearchCarPhotoProblemsUiData.Content,
    modifier: Modifier = Modifier,
    callback: (UiAction) -> Unit
) {
    // Built once as a lambda so both branches below draw exactly the same tree.
    val screenContent = @Composable {
        Column(modifier = modifier) {
            // Items that are not ListItemGroupUiData match no branch and produce nothing.
            content.items.forEach { item ->
                when (item) {
                    is ListItemGroupUiData -> ListItemBlockCompose(
                        items = item.items,
                        onAction = callback
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))
        }
    }

    if (content.isLoaderEnabled) {
        ShineLoaderViewCompose {
            screenContent()
        }
    } else {
        screenContent()
    }
}
