/*
 * Binds StarsGroupUiData items in the Compose adapter to a StarsGroup row. The shown mark is kept
 * in local Compose state, so a tap repaints at once. Each tap updates that state and, if a
 * listener is set, forwards ClickData carrying the item id and the new mark.
 */
package ru.belnolor.design_system.compose.starts_group

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.components.stars_group.delegate.StarsGroupUiData
import ru.belnolor.design_system.compose.mappers.withPadding
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class StarsGroupComposeDelegate : ComposeAdapterDelegate<StarsGroupUiData>() {

    /**
     * Invoked on a star tap only once it has been assigned; until then taps only update the local
     * mark.
     */
    private lateinit var clickListener: (ClickData) -> Unit

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is StarsGroupUiData
    }

    @Composable
    override fun BindContent(data: StarsGroupUiData) {
        // The state is keyed on data, so binding an unequal item resets the mark to that item's
        // starsGroupData.
        val state = remember(data) {
            mutableStateOf(data.starsGroupData)
        }

        StarsGroup(
            data = state.value,
            onMarkClick = { stats ->
                state.value = state.value.copy(mark = stats)
                if (::clickListener.isInitialized) clickListener.invoke(ClickData(data.id, stats))
            },
            modifier = Modifier.withPadding(data.padding)
        )
    }
}
