package ru.belnolor.cars.ui.view.map_overlay.compose.tab_bar

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.cars.R
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Preview cases for one item, two items, three items and a five-item list, for checking how tabs
 * share the width.
 */
class TabBarPreviewProvider : PreviewParameterProvider<TabBarUiData> {
    private lateinit var okAction: UiBlockAction.Ok

    private lateinit var firstItem: TabBarUiData.Item
    private lateinit var secondItem: TabBarUiData.Item
    private lateinit var thirdItem: TabBarUiData.Item

    /**
     * Five items that share an icon and an action, titled "Item 0" to "Item 4". The row has to
     * squeeze them to fit.
     */
    private fun createItems(): List<TabBarUiData.Item> = List(5) { index ->
        TabBarUiData.Item(
            icon = ComponentIcon.Image.Drawable(R.drawable.n),
            text = "Item $index",
            action = TabBarAction(okAction),
        )
    }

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
