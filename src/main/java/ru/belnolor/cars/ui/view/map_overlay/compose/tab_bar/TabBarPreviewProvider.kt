/*
 * Supplies preview data for the tab bar: five TabBarUiData samples holding one, one, two, three
 * and five items. Every item uses the same drawable and wraps the same Ok action, so the samples
 * differ only in labels and item count.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.cars.R
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon

class TabBarPreviewProvider : PreviewParameterProvider<TabBarUiData> {
    private val okAction = UiBlockAction.Ok(
        actionId = "ok",
    )

    private val firstItem = TabBarUiData.Item(
        icon = ComponentIcon.Image.Drawable(R.drawable.n),
        text = "Map",
        action = TabBarAction(okAction),
    )
    private val secondItem = TabBarUiData.Item(
        icon = ComponentIcon.Image.Drawable(R.drawable.n),
        text = "List",
        action = TabBarAction(okAction),
    )
    private val thirdItem = TabBarUiData.Item(
        icon = ComponentIcon.Image.Drawable(R.drawable.n),
        text = "Profile",
        action = TabBarAction(okAction),
    )

    /**
     * The generated items are labelled Item 0 through Item 4 and form the widest sample.
     */
    private fun createItems(): List<TabBarUiData.Item> = List(5) { index ->
        TabBarUiData.Item(
            icon = ComponentIcon.Image.Drawable(R.drawable.n),
            text = "Item $index",
            action = TabBarAction(okAction),
        )
    }

    /**
     * The getter builds a new sequence on each read, but the items inside it are the shared
     * instances above.
     */
    override val values: Sequence<TabBarUiData>
        get() = sequenceOf(
            TabBarUiData(
                items = listOf(firstItem)
            ),
            TabBarUiData(
                items = listOf(secondItem)
            ),
            TabBarUiData(
                items = listOf(secondItem, firstItem)
            ),
            TabBarUiData(
                items = listOf(secondItem, firstItem, thirdItem)
            ),
            TabBarUiData(
               items = createItems()
            )
    )
}
