/*
 * A carousel model nested three levels deep. The carousel holds titled groups and an optional
 * button. Each group has an optional badge and a list of items.
 */
package ru.belnolor.account_subscriptions.presentation.root.data.carousel

import androidx.compose.runtime.Immutable
import ru.belnolor.components.compose.stylized_badge.StylizedBadgeUiData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.utils.recycler.UiData

@Immutable
data class CarouselUiData(
    val items: List<ItemsGroup>,
    val button: ButtonUiData?
) : UiData {
    @Immutable
    data class ItemsGroup(
        val title: String,
        val badge: StylizedBadgeUiData?,
        val items: List<Item>
    ) {
        /**
         * Each item must have an icon, because the icon field is not nullable.
         */
        @Immutable
        data class Item(
            val title: String,
            val icon: ComponentIcon.Image,
        )
    }
}
