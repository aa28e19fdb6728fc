/*
 * Adapter delegate for a compose recycler that renders DeliveryZonesLoadError items as the
 * ErrorState stub. A press on the stub's button reaches the owner's listener as a ClickData tagged
 * "reload zones".
 */
package ru.belnolor.rents_long.ui.address

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.rents_long.presentation.address.data.DeliveryZonesLoadError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class DeliveryZonesLoadErrorViewDelegate(
    private val onClick: (ClickData) -> Unit
) : ComposeAdapterDelegate<DeliveryZonesLoadError>() {

    private fun onReloadClick() {
        // Only the tag is passed; the listener gets no item data.
        onClick(ClickData("reload zones"))
    }

    /**
     * Selects this delegate only for DeliveryZonesLoadError items.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is DeliveryZonesLoadError

    @Composable
    override fun BindContent(uiData: DeliveryZonesLoadError) {
        ErrorState(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 220.dp),
            onClick = { onReloadClick() }
        )
    }
}
