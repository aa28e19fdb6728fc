/*
 * Renders a section heading from a string resource with fixed gray colour, ObjectSans title style
 * and vertical spacing.
 */
package ru.belnolor.rents_long.ui.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography

@Composable
internal fun TitleSection(
    @StringRes stringRes: Int,
) {
    // Colour is read from AppTheme, while the text style comes straight from Typography.
    val color = AppTheme.color

    // Only top and bottom padding are set, so the caller's layout decides horizontal placement.
    Text(
        modifier =
            Modifier.padding(
                top = 20.dp,
                bottom = 12.dp,
            ),
        text = stringResource(stringRes),
        color = color.gray1F2021,
        style = Typography.ObjectSans.sansTitleMedium,
    )
}
