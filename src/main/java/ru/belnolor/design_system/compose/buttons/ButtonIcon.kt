package ru.belnolor.design_system.compose.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.belnolor.design_system.compose.buttons.invert.InvertButtonUiData
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.icon.IconState

/**
 * Every icon button is routed through here, so the default button modifier is applied before the
 * call site's modifier chain is handed on to ButtonCompose. A null onClick is passed through
 * unchanged.
 */
@Composable
fun ButtonIconCompose(
    data: ButtonUiData,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) = ButtonCompose(
    data = data,
    modifier = modifier.applyDefaultButtonModifier(data),
    onClick = onClick,
)

/**
 * This builds only the IconRes variant from the state's icon resource. Any other IconState data is
 * dropped, so the button shows just the icon.
 */
@Composable
fun InvertButtonIconCompose(
    state: IconState,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) = ButtonIconCompose(
    InvertButtonUiData.IconRes(state.iconResId),
    modifier,
    onClick,
)

@Composable
fun PrimaryButtonIconCompose(
    state: IconState,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) = ButtonIconCompose(
    PrimaryButtonUiData.IconRes(state.iconResId),
    modifier,
    onClick,
)

@Composable
fun SecondaryButtonIconCompose(
    state: IconState,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) = ButtonIconCompose(
    SecondaryButtonUiData.IconRes(state.iconResId),
    modifier,
    onClick,
)
