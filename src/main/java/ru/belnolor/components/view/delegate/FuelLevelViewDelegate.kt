/*
 * Lets a recycler list show FuelLevelUiData items through Compose: isForItem claims them and
 * BindContent draws the FuelLevel composable for each one.
 */
package ru.belnolor.components.view.delegate

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.fuel.FuelLevel
import ru.belnolor.components.data.ui.fuel.FuelLevelUiData
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

internal class FuelLevelViewDelegate : ComposeAdapterDelegate<FuelLevelUiData>() {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is FuelLevelUiData
    }

    @Composable
    override fun BindContent(data: FuelLevelUiData) {
        // Only horizontal padding, 20 dp on each side, is added here; top and bottom get none.
        FuelLevel(
            data = data,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
    }
}
