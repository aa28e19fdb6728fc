/*
 * Turns design-system data (integer color values, padding and styled text) into Compose values.
 * asComposeColor resolves one integer into a Color. ColorParams.toComposable runs it over all
 * seven fields to build ComposeColorParams, and toColorState then picks one color for a
 * ComponentState. The Composable functions read LocalContext or resources, so they can only run
 * during composition.
 */
package ru.belnolor.design_system.compose.mappers

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.bottomDp
import ru.belnolor.design_system.data.endDp
import ru.belnolor.design_system.data.startDp
import ru.belnolor.design_system.data.topDp
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.data.text.TextSpan

@Composable
fun asComposeColor(colorId: Int): Color = with(LocalContext.current) {
    // First treats the integer as a color resource id. If the lookup throws, the integer itself is
    // used as an ARGB color, so both resource ids and raw colors are accepted.
    val resId = try {
        ContextCompat.getColor(this, colorId)
    } catch (throwable: Throwable) {
        colorId
    }
    Color(resId)
}

/**
 * Applies the same fallback chain as the ComposeColorParams constructor defaults, so omitted
 * colors resolve the same way through either entry point.
 */
@Composable
fun colorParams(
    defaultColor: Color = Color.Unspecified,
    disabledColor: Color = defaultColor,
    selectedColor: Color = defaultColor,
    checkedColor: Color = defaultColor,
    pressedDefaultColor: Color = defaultColor,
    pressedSelectedColor: Color = selectedColor,
    loadingColor: Color = defaultColor,
) = ComposeColorParams(
    defaultColor = defaultColor,
    disabledColor = disabledColor,
    selectedColor = selectedColor,
    checkedColor = checkedColor,
    pressedDefaultColor = pressedDefaultColor,
    pressedSelectedColor = pressedSelectedColor,
    loadingColor = loadingColor,
)

fun Modifier.withPadding(padding: ComponentPadding): Modifier {
    // The padding is added after the existing chain, so earlier modifiers, such as a background,
    // also cover the padded area.
    return this.then(
        Modifier.padding(
            start = padding.startDp,
            top = padding.topDp,
            end = padding.endDp,
            bottom = padding.bottomDp,
        )
    )
}

@Composable
fun ComposeColorParams.toColorState(state: ComponentState): Color = when (state) {
    ComponentState.Loading -> loadingColor
    ComponentState.Normal -> defaultColor
    ComponentState.Disabled -> disabledColor
    ComponentState.Pressed -> pressedDefaultColor
    ComponentState.Checked -> checkedColor
}

@Composable
fun ColorParams.toColorState(state: ComponentState): Color {
    // Resolves all seven colors on each call, then keeps only the one that matches the state.
    return toComposable().toColorState(state)
}

@Composable
fun ColorParams.toComposable(): ComposeColorParams {
    return ComposeColorParams(
        defaultColor = asComposeColor(defaultColor),
        disabledColor = asComposeColor(disabledColor),
        selectedColor = asComposeColor(selectedColor),
        checkedColor = asComposeColor(checkedColor),
        pressedDefaultColor = asComposeColor(pressedDefaultColor),
        pressedSelectedColor = asComposeColor(pressedSelectedColor),
        loadingColor = asComposeColor(loadingColor),
    )
}

@Composable
fun ComponentText.toComposable(): AnnotatedString {
    // With no spans, the text is wrapped as it is and no style builder is used.
    return if (spans.isEmpty()) {
        AnnotatedString(value)
    } else {
        toComposable(spans, value)
    }
}

@Composable
private fun toComposable(spans: List<TextSpan>, text: String): AnnotatedString {
    return buildAnnotatedString {
        append(text)
        // Each span styles the range from startIndex up to, but not including, endIndex.
        // Overlapping spans all apply, and later spans add on top of earlier ones. Color spans are
        // looked up as color resources, font spans as a single-font family, and sizes are taken as
        // sp.
        spans.forEach { textSpan ->
            val spanStyle = when (textSpan) {
                is TextSpan.Color -> SpanStyle(
                    color = colorResource(id = textSpan.color)
                )
                is TextSpan.Font -> SpanStyle(
                    fontFamily = FontFamily(Font(textSpan.font))
                )
                is TextSpan.Size -> SpanStyle(
                    fontSize = textSpan.size.sp
                )
            }
            addStyle(spanStyle, textSpan.startIndex, textSpan.endIndex)
        }
        toAnnotatedString()
    }
}
