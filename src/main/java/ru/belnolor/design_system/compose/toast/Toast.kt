/*
 * Renders a toast as a full-width rounded row: an optional leading icon, a weighted title/subtitle
 * column and a trailing element chosen by the ToastUiData subtype. One handleAction callback
 * serves both the whole-row click (ActionIcon with a uiAction) and the trailing button
 * (ActionButton), so the caller gets a UiAction from either path. The modifier order matters: clip
 * comes before background and clickable so the fill and ripple keep the rounded shape, and padding
 * comes last so the click area includes the padding.
 */
package ru.belnolor.design_system.compose.toast

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.R
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.extensions.toAnnotatedString

/**
 * A toast that is neither ActionIcon nor ActionButton gets no row click handler and no trailing
 * element.
 */
@Composable
fun Toast(
    data: ToastUiData,
    modifier: Modifier = Modifier,
    handleAction: (UiAction) -> Unit = {},
) = Row(
    modifier = modifier
        .fillMaxWidth()
        .clip(AppTheme.shape.roundCornerLarge)
        .background(colorToken().toast.background.color)
        .applyToastClickAction(
            data = data,
            handleAction = handleAction,
        )
        .padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The leading icon and its gap are drawn only when iconStart is non-null; otherwise the text
    // starts right at the padding.
    data.iconStart?.run {
        LeftSide(this)
    }
    // This call resolves to the private RowScope.Text below, not the Material Text, because its
    // second argument is a nullable String.
    Text(data.title, data.subtitle)
    RightSide(data, handleAction)
}

// Only toasts with an action icon react to clicks on the whole toast.
@Composable
private fun Modifier.applyToastClickAction(
    data: ToastUiData,
    handleAction: (UiAction) -> Unit,
) = if (data is ToastUiData.ActionIcon) data.uiAction?.let { uiAction ->
    clickable {
        // When uiAction is null, let yields null and the elvis returns the modifier unchanged, so
        // an ActionIcon toast without an action is not clickable even though it still shows the
        // arrow.
        handleAction(uiAction)
    }
} ?: this else this

@Composable
private fun LeftSide(
    iconStart: ComponentIcon.Image,
) {
    // The icon is fixed at 24dp, with a 12dp gap before the text.
    ComponentIconCompose(
        modifier = Modifier.size(24.dp),
        image = iconStart,
    )
    Spacer(modifier = Modifier.width(12.dp))
}

@Composable
private fun RowScope.Text(
    title: String,
    subtitle: String?,
) {
    val textTokens = textToken()
    val colors = colorToken()
    // weight(1f) gives the column only the width left after the leading icon and trailing element,
    // so long text ellipsizes after two lines instead of pushing the button out of the row.
    Column(modifier = Modifier.weight(1f)) {
        Text(
            text = title.toAnnotatedString(),
            color = colors.text.primary.color2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = textTokens.body.small.mediumStyle
        )
        // A null or empty subtitle skips the second Text entirely, so no blank line is reserved.
        if (!subtitle.isNullOrEmpty()) {
            Text(
                text = subtitle.toAnnotatedString(),
                color = colors.text.secondary.color1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = textTokens.caption.large.regularStyle
            )
        }
    }
}

@Composable
private fun RightSide(
    data: ToastUiData,
    handleAction: (UiAction) -> Unit,
) {
    when {
        // An ActionButton whose buttonUiData is null shows nothing on the right. The null check
        // also smart-casts buttonUiData to non-null for the call.
        data is ToastUiData.ActionButton && data.buttonUiData != null ->
            ActionButton(data.buttonUiData, handleAction)
        // The arrow appears for every ActionIcon, whether or not it has a uiAction.
        data is ToastUiData.ActionIcon -> ActionArrowIcon()
        else -> Unit
    }
}

@Composable
private fun ActionArrowIcon() {
    // remember keeps the same Drawable instance across recompositions.
    val icon = remember { ComponentIcon.Image.Drawable(R.drawable.ic_action_arrow) }
    Spacer(modifier = Modifier.width(12.dp))
    ComponentIconCompose(
        image = icon,
        colorFilter = ColorFilter.tint(colorToken().icon.color2)
    )
}

@Composable
private fun ActionButton(
    buttonUiData: ButtonUiData,
    handleAction: (UiAction) -> Unit,
) {
    val isLoadingButton =
        buttonUiData.leftConfiguration is ButtonUiData.LeftConfiguration.Loader
    Spacer(modifier = Modifier.width(12.dp))
    // A button with a Loader left configuration is given a fixed 80×32dp size, which is placed in
    // the chain before the default button modifier.
    ButtonCompose(
        data = buttonUiData,
        modifier = Modifier.then(
            (if (isLoadingButton) Modifier.size(width = 80.dp, height = 32.dp) else Modifier)
                .applyDefaultButtonModifier(buttonUiData)
        ),
        onClick = buttonUiData.uiAction.asCallback(handleAction)
    )
}
