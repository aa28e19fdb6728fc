/*
 * Draws a bottom action bar on the theme surface colour. It turns a BottomButtonBarUiData into a
 * big design-system button model, primary or secondary, renders it with ButtonCompose and passes
 * clicks to onClick. An optional badge composable is drawn over the bar's corner. The button model
 * is rebuilt only when data changes.
 */
package ru.belnolor.rents_long.ui.common.bottom_button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.theme.AppTheme

@Composable
fun BottomButtonBar(
    data: BottomButtonBarUiData,
    modifier: Modifier = Modifier,
    badge: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    // There is no bottom padding here; navigationBarsPadding adds the system navigation bar inset
    // below the button instead.
    Box(
        modifier = modifier
            .background(AppTheme.color.surface)
            .padding(start = 20.dp, top = 20.dp, end = 20.dp)
            .navigationBarsPadding()
    ) {
        // Keyed on data, and both variants are data classes, so an equal instance reuses the
        // cached model instead of rebuilding it.
        val buttonData = remember(data) {
            // Loader shows a spinner on the left, and Content shows its icon there. A null icon
            // leaves the left slot empty.
            val leftConfiguration = when (data) {
                is BottomButtonBarUiData.Loader -> ButtonUiData.LeftConfiguration.Loader
                is BottomButtonBarUiData.Content -> {
                    data.icon?.let { ButtonUiData.LeftConfiguration.Image(it) }
                }
            }
            // A Loader gets no text, and a missing subtitle becomes an empty string. For example,
            // Content("Далее") gives TextConfiguration("Далее", "").
            val configuration = when (data) {
                is BottomButtonBarUiData.Content -> {
                    ButtonUiData.TextConfiguration(data.title, data.subtitle ?: "")
                }
                else -> null
            }
            // Only Primary is matched by name, so any other ButtonType gets the secondary style.
            when (data.type) {
                is BottomButtonBarUiData.ButtonType.Primary -> PrimaryButtonUiData.Big(
                    textConfiguration = configuration,
                    leftConfiguration = leftConfiguration,
                    uiAction = CommonUiActions.Click()
                )
                else -> SecondaryButtonUiData.Big(
                    textConfiguration = configuration,
                    leftConfiguration = leftConfiguration,
                    uiAction = CommonUiActions.Click()
                )
            }
        }
        ButtonCompose(data = buttonData, onClick = onClick)
        // Badge overlays the top end corner of the bar
        badge?.let {
            // TopEnd aligns to the padded content area, and the offset moves the badge 8dp right
            // and 8dp up from that corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 8.dp, y = (-8).dp)
            ) {
                it()
            }
        }
    }
}
