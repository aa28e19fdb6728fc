/*
 * Draws the loading placeholder row for the map address selection list. The delegate accepts only
 * the MapAddressSelectLoaderUiData object and calls LoaderState with horizontal padding, and
 * LoaderState stacks three stub boxes inside ShineLoaderViewCompose.
 */
package ru.belnolor.rents_long.ui.address.map.stub

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

internal class MapAddressSelectLoaderViewDelegate : ComposeAdapterDelegate<MapAddressSelectLoaderUiData>() {
    /**
     * A type check against the singleton, so every occurrence of the object in the list binds
     * through this delegate.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is MapAddressSelectLoaderUiData
    }

    @Composable
    override fun BindContent(data: MapAddressSelectLoaderUiData) {
        // The 20dp horizontal padding insets the stubs from both edges of the row.
        LoaderState(Modifier.padding(horizontal = 20.dp))
    }
}

@Composable
private fun LoaderState(modifier: Modifier = Modifier) {
    ShineLoaderViewCompose(modifier) {
        // The column's height adds up to 16 + 8 + 16 + 20 + 64 + 12 = 136dp.
        Column {
            StubBox(applyDefaultStubModifier(
                Modifier
                    .height(16.dp)
                    .fillMaxWidth()))

            Spacer(Modifier.height(8.dp))
            // Has a fixed 227dp width, unlike the two full-width boxes.
            StubBox(applyDefaultStubModifier(
                Modifier
                    .height(16.dp)
                    .width(227.dp))
            )

            Spacer(Modifier.height(20.dp))
            StubBox(applyDefaultStubModifier(
                Modifier
                    .height(64.dp)
                    .fillMaxWidth()))

            // The trailing spacer leaves a 12dp gap below the last box inside the row itself.
            Spacer(Modifier.height(12.dp))
        }
    }
}
