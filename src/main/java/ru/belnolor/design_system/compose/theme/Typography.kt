/*
 * Holds the design system's text styles as fixed TextStyle values, each created once. Most come
 * from the private style helper, which takes a size, a line height and a weight. The ObjectSans
 * styles copy one medium-weight base, and a few names point at another style's instance.
 */
package ru.belnolor.design_system.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text styles of the design system, provided through AppTheme.typography; ObjectSans holds the
 * display styles of the promo screens.
 */
object Typography {

    val h5: TextStyle = style(24.sp, 32.sp, FontWeight.Bold)
    val h6: TextStyle = style(20.sp, 28.sp, FontWeight.Bold)
    val title: TextStyle = style(20.sp, 28.sp, FontWeight.SemiBold)
    val titleMedium: TextStyle = style(18.sp, 24.sp, FontWeight.Medium)
    val subheadline: TextStyle = style(16.sp, 22.sp, FontWeight.SemiBold)
    val body: TextStyle = style(16.sp, 22.sp, FontWeight.Normal)
    /**
     * body1 is the same instance as body, so the two can never differ.
     */
    val body1: TextStyle = body
    val bodyMedium: TextStyle = style(16.sp, 22.sp, FontWeight.Medium)
    val bodyBoldMedium: TextStyle = style(16.sp, 22.sp, FontWeight.Bold)
    val bodyLarge: TextStyle = style(18.sp, 24.sp, FontWeight.Normal)
    val bodyLargeMedium: TextStyle = style(18.sp, 24.sp, FontWeight.Medium)
    val body2: TextStyle = style(14.sp, 20.sp, FontWeight.Normal)
    /**
     * bodySmall points at body2 the same way.
     */
    val bodySmall: TextStyle = body2
    /**
     * Has the same values as body2 but is a separate instance, so the two are equal by value yet
     * independent.
     */
    val label: TextStyle = style(14.sp, 20.sp, FontWeight.Normal)
    val labelMedium: TextStyle = style(14.sp, 20.sp, FontWeight.Medium)
    val labelBoldMedium: TextStyle = style(14.sp, 20.sp, FontWeight.Bold)
    val caption: TextStyle = style(12.sp, 16.sp, FontWeight.Normal)
    val captionMedium: TextStyle = style(12.sp, 16.sp, FontWeight.Medium)
    /** A chip's title and subtitle lines. */
    val titleStyle: TextStyle = style(16.sp, 20.sp, FontWeight.Medium)
    /**
     * Matches caption: 12sp over 16sp, Normal weight.
     */
    val subtitleStyle: TextStyle = style(12.sp, 16.sp, FontWeight.Normal)

    object ObjectSans {
        val baseStyle: TextStyle = TextStyle(fontWeight = FontWeight.Medium)
        // Keeps the base Medium weight and adds only size and line height, giving 32sp over 36sp
        // here.
        val sansHeadlineLarge: TextStyle = baseStyle.copy(fontSize = 32.sp, lineHeight = 36.sp)
        val sansHeadlineMedium: TextStyle = baseStyle.copy(fontSize = 28.sp, lineHeight = 32.sp)
        val sansTitleLarge: TextStyle = baseStyle.copy(fontSize = 22.sp, lineHeight = 26.sp)
        val sansTitleMedium: TextStyle = baseStyle.copy(fontSize = 18.sp, lineHeight = 22.sp)
        val sansTitleSmall: TextStyle = baseStyle.copy(fontSize = 16.sp, lineHeight = 20.sp)
    }

    /**
     * Only these three properties are set; every other property stays at the TextStyle default.
     */
    private fun style(size: TextUnit, lineHeight: TextUnit, weight: FontWeight) =
        TextStyle(fontSize = size, lineHeight = lineHeight, fontWeight = weight)
}
