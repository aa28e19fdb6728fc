/*
 * Shows an error stub for one of two error kinds. Each kind picks its own icon, title, button
 * label and click action. The Filters title comes from the data, while the Network texts come from
 * string resources.
 */
package ru.belnolor.rents_long.ui.search.car_error

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R

@Composable
fun CarError(
    data: CarErrorUiData,
    modifier: Modifier = Modifier,
    onAction: (CarErrorAction) -> Unit,
) {
    // These vals have no initial value. The when must set each of them in every branch, or the
    // compiler rejects the code.
    val icon: Int
    val title: String
    val buttonText: String
    val action: () -> Unit
    when (data) {
        is CarErrorUiData.Filters -> {
            icon = R.drawable.u
            title = data.title
            buttonText = stringResource(R.string.h0)
            action = { onAction(CarErrorAction.Filters) }
        }
        is CarErrorUiData.Network -> {
            icon = R.drawable.v
            title = stringResource(R.string.e0)
            buttonText = stringResource(R.string.d0)
            action = { onAction(CarErrorAction.Network) }
        }
    }
    StubData(
        image = ComponentIcon.Image.Drawable(icon),
        text = title,
        data = remember(buttonText) {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(buttonText)
            )
        },
        onClick = action,
        modifier = modifier
    )
}
