/*
 * Holds a composable lambda that draws the load-error stub through StubData: an error icon, the
 * text "Не удалось загрузить" and a big secondary button labelled "Попробовать снова", all with 20
 * dp padding.
 */
package ru.belnolor.deli_compose.ui.stub

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.data.ComponentIcon

/**
 * A top-level val, so one lambda instance is shared instead of being created on each composition.
 */
private val errorStubLambda: @Composable () -> Unit = {
    StubData(
        paddingModifier = Modifier.padding(20.dp),
        stubIcon = ComponentIcon.Image.Drawable(
            drawableRes = R.drawable.ic_stub_error,
        ),
        stubDescriptionText = "Не удалось загрузить",
        buttonState = SecondaryButtonUiData.Big(
            text = ButtonUiData.TextConfiguration(
                text = "Попробовать снова",
            ),
        ),
    )
}
