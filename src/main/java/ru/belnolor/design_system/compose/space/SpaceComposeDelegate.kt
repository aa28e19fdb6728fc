/*
 * Renders a SpaceUiData list item in the Compose adapter as an empty Spacer whose height is the
 * item's heightDp, and claims only items of that type.
 */
package ru.belnolor.design_system.compose.space

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.recycler.ComposeAdapterDelegate
import ru.belnolor.util.android.utils.recycler.UiData

class SpaceComposeDelegate : ComposeAdapterDelegate<SpaceUiData>() {
    override fun isForItem(uiData: UiData) = uiData is SpaceUiData

    @Composable
    override fun BindContent(data: SpaceUiData) =
        Spacer(modifier = Modifier.height(data.heightDp))
}
