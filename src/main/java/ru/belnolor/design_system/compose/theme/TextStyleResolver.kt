package ru.belnolor.design_system.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

import kotlinx.serialization.SerializationException

import ru.belnolor.deli_resources.R

/**
 * Resolves text styles for design-token font families.
 *
 * Unknown families fall back to [FontFamily.Default].
 */
public object TextStyleResolver {

    /**
     * Line height is centred on the text with no trimming; resolve copies this base for every
     * style.
     */
    private val defaultStyle = TextStyle(
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )

    /**
     * Matching is by exact name; any other spelling gives FontFamily.Default.
     */
    private fun resolveFontFamily(familyName: String): FontFamily = when (familyName) {
        "Wix Madefor Display DM" -> FontFamily(
            listOf(
                Font(R.font.wix_madefor_display_dm_500, weight = FontWeight.Medium),
                Font(R.font.wix_display_dm_bold, weight = FontWeight.SemiBold),
                Font(R.font.wix_display_dm_bold, weight = FontWeight.Bold),
            )
        )

        "PP Object Sans" -> FontFamily(
            listOf(Font(R.font.pp_object_sans_regular, weight = FontWeight.Medium)),
        )

        else -> FontFamily.Default
    }

    /**
     * Builds a style from token values. weight is passed straight to FontWeight, which accepts
     * 1..1000. A null size or lineHeight throws SerializationException, so callers parsing
     * tokens see a parse error. Example: size 16 and line height 24 become 16.sp and 24.sp.
     */
    public fun resolve(
        family: String,
        weight: Int,
        size: Int?,
        lineHeight: Int?,
    ): TextStyle {
        val resolvedFamily = resolveFontFamily(family)
        return defaultStyle.copy(
            fontFamily = resolvedFamily,
            fontWeight = FontWeight(weight),
            fontSize = size?.sp
                ?: throw SerializationException("Недопустимое значение fontSize: $size"),
            lineHeight = lineHeight?.sp
                ?: throw SerializationException("Недопустимое значение lineHeight: $lineHeight"),
        )
    }

}
