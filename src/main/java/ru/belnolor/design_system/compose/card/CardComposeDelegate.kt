/*
 * Lets a Compose-based recycler adapter render CardUiData. isForItem claims only CardUiData, and
 * BindContent draws the shared Card inside a Box padded by the item's own padding, passing along
 * the delegate's click handler.
 */
package ru.belnolor.design_system.compose.card

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.components.card.delegate.CardUiData
import ru.belnolor.design_system.compose.mappers.withPadding
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

class CardComposeDelegate(
    private var onItemClick: OnItemClick,
) : ComposeAdapterDelegate<CardUiData>() {

    override fun isForItem(uiData: UiData): Boolean = uiData is CardUiData

    @Composable
    override fun BindContent(data: CardUiData) {
        // The padding sits on the outer Box, so it stays outside the card's clip, background and
        // click area.
        Box(
            modifier = Modifier
                .withPadding(data.padding)
            , contentAlignment = Alignment.TopStart,
        ) {
            Card(data, onItemClick)
        }
    }
}
