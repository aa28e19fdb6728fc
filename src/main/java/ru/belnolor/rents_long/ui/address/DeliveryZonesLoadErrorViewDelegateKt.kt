/*
 * Draws a centered stub with the delivery-zones error image, a message and one big secondary
 * button, all taken from resources. The caller's onClick goes straight to StubData as the button
 * action.
 */
package ru.belnolor.rents_long.ui.address

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R

@Composable
fun ErrorState(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first and this 20dp padding is added inside it. From the
    // delegate that gives 20 + 20 = 40dp horizontally and 220 + 20 = 240dp vertically on each
    // side.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        val buttonTitle = stringResource(R.string.delivery_zones_error_button)
        // Built once with no keys, so the title read at first composition is reused on every
        // recomposition.
        val buttonUiData = remember {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = buttonTitle,
                ),
            )
        }
        StubData(
            modifier = Modifier.align(Alignment.Center),
            image = ComponentIcon.Image.Drawable(R.drawable.img_delivery_zones_error),
            data = buttonUiData,
            text = stringResource(R.string.delivery_zones_error_text),
            onClick = onClick,
        )
    }
}
