/*
 * Compose entry point for the flying input field, taking its data, a modifier and a UiAction
 * callback that does nothing by default. Four previews show it in light and dark themes, two of
 * them at large font scales.
 */
package ru.belnolor.design_system.compose.text_input.flying

import android.content.res.Configuration

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import ru.belnolor.design_system.compose.common.UiAction

/**
 * The two previews with font scales 1.9 and 2.0 check that the field layout holds up
 * under very large system fonts.
 */
@Preview(backgroundColor = 0xFFFFFFFF, showBackground = true)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true, backgroundColor = 0xFF000000,
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true, backgroundColor = 0xFF000000,
    fontScale = 1.9f
)
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = true, backgroundColor = 0xFFFFFFFF,
    fontScale = 2.0f
)
/**
 * PreviewParameter runs each preview once per provider value, so four previews times seven samples
 * gives 28 renderings.
 */
@Composable
fun FlyingInputField(
    @PreviewParameter(provider = FlyingInputFieldPreviewProvider::class)
    data: FlyingInputFieldUiData,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit = {},
) {
}
