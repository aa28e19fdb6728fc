/*
 * Heading text styles for the module, each copied from a shared design-system base style with its
 * own size, weight and line height.
 */
package ru.belnolor.rents_long.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.belnolor.design_system.compose.theme.Typography

@Immutable
object ModuleTypography {

    /**
     * Each style below starts from this base, so font family and any other base attributes come
     * from it.
     */
    private val baseStyle = Typography.ObjectSans.baseStyle

    /**
     * Every style sets its line height above its font size, e.g. 34 sp text on a 40 sp line.
     */
    val largeTitle = baseStyle.copy(
        fontSize = 34.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 40.sp
    )

    val title = baseStyle.copy(
        fontSize = 32.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 36.sp
    )

    val subtitle = baseStyle.copy(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 30.sp
    )

}
