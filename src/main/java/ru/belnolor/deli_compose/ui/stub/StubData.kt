/*
 * Renders an empty-state block: a 156×132 dp illustration, a centered caption in the secondary
 * text color, and a button below them only when button data is supplied. The column wraps its
 * content and centers its children horizontally, so the caller's modifier decides where the block
 * sits. The click callback is optional and is called through a wrapper, so a button shown without
 * onClick does nothing when tapped.
 */
package ru.belnolor.deli_compose.ui.stub

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon

/**
 * Состояние заглушки.
 */
@Composable
fun StubData(
    image: ComponentIcon.Image,
    text: String,
    modifier: Modifier = Modifier,
    data: ButtonUiData? = null,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ComponentIconCompose(
            image = image,
            contentDescription = "Stub icon",
            modifier = Modifier.size(
                width = 156.dp,
                height = 132.dp,
            ),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = text,
            color = colorToken().text.secondary.color2,
            style = textToken().body.large.regularStyle,
            textAlign = TextAlign.Center,
        )
        // The button and its spacer depend only on data being non-null. Passing onClick without
        // data shows no button.
        data?.let {
            // heightIn(min) guarantees at least a 20 dp gap above the button and leaves room for
            // it to grow if the parent stretches the column.
            Spacer(modifier = Modifier.heightIn(min = 20.dp))
            ButtonCompose(
                data = it,
                modifier = Modifier.applyDefaultButtonModifier(it),
                onClick = { onClick?.invoke() }
            )
        }
    }
}
