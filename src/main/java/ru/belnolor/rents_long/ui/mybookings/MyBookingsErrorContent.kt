/*
 * Shows the error state of the bookings screen through the shared StubData stub, with an image, a
 * message and a big secondary button. Pressing the button sends OnTryAgainClick to onAction.
 */
package ru.belnolor.rents_long.ui.mybookings

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsUiAction

@Composable
internal fun MyBookingsErrorContent(
    onAction: (MyBookingsUiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // The padding (20dp sides, 70dp top) matches the future-rides empty state, so both states
    // appear at the same position.
    StubData(
        image = ComponentIcon.Image.Drawable(R.drawable.G),
        text = stringResource(id = ru.belnolor.resources.R.string.V),
        modifier = modifier.padding(start = 20.dp, top = 70.dp, end = 20.dp),
        data = SecondaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(
                title = stringResource(ru.belnolor.resources.R.string.b0)
            )
        ),
        onClick = { onAction.invoke(MyBookingsUiAction.OnTryAgainClick) }
    )
}
