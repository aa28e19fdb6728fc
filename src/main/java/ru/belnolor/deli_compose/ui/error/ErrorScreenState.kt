/*
 * Draws a full-screen error state: a centred stub with the error image, the message and a retry
 * button, plus optional back and close buttons in the top corners. ErrorScreenStateUiData supplies
 * the texts and decides which corner buttons appear. The three callbacks are passed straight to
 * the buttons: retry calls onRetryClick, back calls primaryAction and close calls secondaryAction.
 */
package ru.belnolor.deli_compose.ui.error

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon

@Composable
fun ErrorScreenState(
    data: ErrorScreenStateUiData,
    onRetryClick: () -> Unit,
    modifier: Modifier = Modifier,
    primaryAction: () -> Unit = {},
    secondaryAction: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(20.dp)
    ) {
        // Keyed on the title, so the retry button data is rebuilt only when that text changes and
        // not on every recomposition.
        val buttonUiData = remember(data.retryButtonTitle) {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(data.retryButtonTitle)
            )
        }
        // Has no keys because the icon-only close and back button data never depend on input, so
        // each is built once and kept across recompositions.
        val closeButtonUiData = remember {
            SecondaryButtonUiData.Small(
                leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_close)
                )
            )
        }
        val backButtonUiData = remember {
            SecondaryButtonUiData.Small(
                leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                    icon = ComponentIcon.Image.Drawable(R.drawable.ic_back)
                )
            )
        }

        StubData(
            image = ComponentIcon.Image.Drawable(ru.belnolor.deli_compose.R.drawable.img_error),
            text = data.errorMessageText,
            modifier = Modifier.align(Alignment.Center),
            data = buttonUiData,
            onClick = onRetryClick
        )

        // Back sits at the top start corner and close at the top end corner. Each is composed only
        // when its flag is set. With the default empty callbacks, a shown button does nothing when
        // tapped.
        if (data.hasBackButton) {
            ButtonCompose(
                data = backButtonUiData,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .applyDefaultButtonModifier(backButtonUiData),
                onClick = primaryAction
            )
        }

        if (data.hasCloseButton) {
            ButtonCompose(
                data = closeButtonUiData,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .applyDefaultButtonModifier(closeButtonUiData),
                onClick = secondaryAction
            )
        }
    }
}
