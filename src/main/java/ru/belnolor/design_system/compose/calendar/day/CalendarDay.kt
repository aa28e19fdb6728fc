/*
 * Dispatches a CalendarDayUiData value to one of three private renderers. Each renderer picks a
 * text colour, a text style and a background modifier from the theme tokens and passes them to
 * DayInternal, the only place that builds the Box and the centred Text. Period days choose all
 * three values in a single when expression. Edge days get a solid fill with one side's corners
 * squared off, and body days get a color3 fill that fades or stays solid. No state is kept between
 * calls, and every value is read from the theme during composition.
 */
package ru.belnolor.design_system.compose.calendar.day

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.design_system.compose.theme.colorToken
import ru.belnolor.design_system.compose.theme.textToken

/**
 * A single day cell of a calendar. Renders one of three shapes based on
 * [data]: `Simple` (text only, optionally underlined), `Selected.One`
 * (a single selected day on a solid rounded background), or
 * `Selected.Period` (a day inside a multi-day selection with edge /
 * body variants).
 *
 * Background + text colours come from `colorToken.calendar.day`;
 * typography from `textToken.calendar.day`; radii from
 * `AppTheme.shape` (used with [Shape.withZeroStartCorners] /
 * [Shape.withZeroEndCorners] to render half-rounded period edges).
 *
 * @param data one of the [CalendarDayUiData] shapes.
 * @param modifier forwarded to the day cell's outer container.
 */
@Composable
public fun CalendarDay(
    data: CalendarDayUiData,
    modifier: Modifier = Modifier,
) {
    // Selected.Period matches all five period subtypes here; SelectedPeriodCalendarDay splits them
    // further.
    when (data) {
        is CalendarDayUiData.Simple -> SimpleCalendarDay(data, modifier)
        is CalendarDayUiData.Selected.One -> SelectedOneCalendarDay(data, modifier)
        is CalendarDayUiData.Selected.Period -> SelectedPeriodCalendarDay(data, modifier)
    }
}

/**
 * Render one day cell with the supplied [text] + [color] + [style] +
 * background [modifier]. Shared render path of all [CalendarDay] variants.
 */
@Composable
private fun DayInternal(
    text: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier, which already carries the background, applies to the Box. The Text
    // gets a fresh Modifier, so it is only centred and inherits none of the caller's size or
    // padding.
    Box(modifier = modifier) {
        // maxLines = 1 keeps a long label from wrapping onto a second line inside the cell.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.Center),
            color = color,
            maxLines = 1,
            style = style,
        )
    }
}

/**
 * Renders a lone selected day with color2 text in the medium compact style. The color2 background
 * takes the full medium rounded shape and is chained after whatever the caller's modifier already
 * applies.
 */
@Composable
private fun SelectedOneCalendarDay(
    one: CalendarDayUiData.Selected.One,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shape
    val calendarColor = colorToken().calendar.day

    DayInternal(
        text = one.text,
        color = calendarColor.text.color2,
        style = textToken().body.large.mediumCompactStyle,
        modifier = modifier
            .background(
                color = calendarColor.background.color2,
                shape = shape.roundCornerMedium,
            ),
    )
}

/**
 * Edge days share the One day's text colour, style and fill colour and differ only in shape. Body
 * days use color1 text, the regular compact style and the color3 fill.
 */
@Composable
private fun SelectedPeriodCalendarDay(
    period: CalendarDayUiData.Selected.Period,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shape
    val calendarColor = colorToken().calendar.day

    // Start squares its end corners and End squares its start corners, so each edge keeps one
    // rounded side and one straight side. Left fades color3 from fully transparent to opaque going
    // left to right, and Right does the reverse. Middle fills solid with no shape, so its corners
    // stay square.
    val (textColor, textStyle, backgroundModifier) = when (period) {
        is CalendarDayUiData.Selected.Period.Edge.Start -> Triple(
            calendarColor.text.color2,
            textToken().body.large.mediumCompactStyle,
            modifier.background(
                color = calendarColor.background.color2,
                shape = with(Shape) { shape.roundCornerMedium.withZeroEndCorners() },
            ),
        )
        is CalendarDayUiData.Selected.Period.Edge.End -> Triple(
            calendarColor.text.color2,
            textToken().body.large.mediumCompactStyle,
            modifier.background(
                color = calendarColor.background.color2,
                shape = with(Shape) { shape.roundCornerMedium.withZeroStartCorners() },
            ),
        )
        is CalendarDayUiData.Selected.Period.Body.Left -> Triple(
            calendarColor.text.color1,
            textToken().body.large.regularCompactStyle,
            modifier.background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        calendarColor.background.color3.copy(alpha = 0f),
                        calendarColor.background.color3,
                    ),
                ),
            ),
        )
        is CalendarDayUiData.Selected.Period.Body.Right -> Triple(
            calendarColor.text.color1,
            textToken().body.large.regularCompactStyle,
            modifier.background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        calendarColor.background.color3,
                        calendarColor.background.color3.copy(alpha = 0f),
                    ),
                ),
            ),
        )
        is CalendarDayUiData.Selected.Period.Body.Middle -> Triple(
            calendarColor.text.color1,
            textToken().body.large.regularCompactStyle,
            modifier.background(color = calendarColor.background.color3),
        )
    }

    // The background is already inside backgroundModifier, so only the chosen colour and style go
    // to DayInternal; text comes from the property every Period subtype shares.
    DayInternal(
        text = period.text,
        color = textColor,
        style = textStyle,
        modifier = backgroundModifier,
    )
}

/**
 * Unselected day: enabled days use text color1 and disabled ones color3. For example, isEnabled =
 * false with isUnderlined = true gives color3 underlined text in the regular compact style. The
 * background is the global color1 rather than the calendar day palette, and no shape is applied.
 */
@Composable
private fun SimpleCalendarDay(
    simple: CalendarDayUiData.Simple,
    modifier: Modifier = Modifier,
) {
    val dayColor = colorToken().calendar.day.text

    DayInternal(
        text = simple.text,
        color = if (simple.isEnabled) dayColor.color1 else dayColor.color3,
        style = textToken().body.large.regularCompactStyle.copy(
            textDecoration = if (simple.isUnderlined) TextDecoration.Underline else null,
        ),
        modifier = modifier
            .background(color = colorToken().global.background.color1),
    )
}
