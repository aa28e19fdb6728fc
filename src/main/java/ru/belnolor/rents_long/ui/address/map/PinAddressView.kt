/*
 * Wraps the PinAddress composable in a classic View so view-based layouts can host it. setPinData
 * writes into Compose state that Content reads, so each call recomposes the pin with the new data.
 */
package ru.belnolor.rents_long.ui.address.map

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import ru.belnolor.rents_long.presentation.address.data.MapPinUIData

class PinAddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbstractComposeView(context, attrs), KoinComponent {

    /**
     * Starts as Empty, so the view shows the empty pin until setPinData is first called.
     */
    private val pinData = mutableStateOf<MapPinUIData>(MapPinUIData.Empty)

    @Composable
    override fun Content() {
        PinAddress(data = pinData.value)
    }

    /**
     * Writing to the state only invalidates Content and does not rebuild the view.
     */
    fun setPinData(addressPinUiData: MapPinUIData) {
        this.pinData.value = addressPinUiData
    }
}
