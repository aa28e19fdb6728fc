/*
 * Renders a vertically scrolling, month-by-month date picker driven by a DatePickerState.
 * DatePicker feeds the state's month count and month lookup into CalendarInternal.
 * CalendarInternal stacks each month as a container holding a header and a grid of week rows with
 * equal-width day cells. Each cell is either an empty spacer or a day that reports clicks to the
 * state and, when it has tooltip text, opens a tooltip on its own. The tooltip's background and
 * arrow are drawn from the tooltip's and the day's screen positions, and the state is asked to
 * highlight the date once the tooltip content leaves composition.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ru.belnolor.design_system.compose.calendar.date_picker

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionOnScreen
import androidx.compose.ui.unit.dp
import androidx.graphics.shapes.CornerRounding
import androidx.graphics.shapes.RoundedPolygon
import androidx.graphics.shapes.toPath
import java.time.LocalDate
import kotlinx.coroutines.launch
import ru.belnolor.design_system.compose.calendar.day.CalendarDay
import ru.belnolor.design_system.compose.calendar.day.CalendarDayUiData
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarDay
import ru.belnolor.design_system.compose.calendar.entity.internal.CalendarMonth
import ru.belnolor.design_system.compose.calendar.utils.CalendarDateFormatter
import ru.belnolor.design_system.compose.theme.AppTheme

/**
 * The year appears in a month title only when that month's year is later than today's year. With
 * today in 2024, a 2025 month shows its year, while a 2024 or 2023 month does not.
 */
@Composable
fun DatePicker(
    state: DatePickerState,
    formatter: CalendarDateFormatter,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
) {
    // Both container slots ignore the month argument, so every month gets the same body padding
    // and background.
    CalendarInternal(
        monthCount = state.monthCount,
        getMonth = state::getMonth,
        dayContent = { day -> DayContent(state, day) },
        monthHeader = { month ->
            MonthHeader(
                month = month,
                isTitleWithYear = month.yearMonth.year > state.today.year,
                formatter = formatter,
            )
        },
        bodyContainer = { _, content -> MonthBody(content) },
        itemContainer = { _, content -> MonthContainer(content) },
        contentPadding = contentPadding,
        modifier = modifier
    )
}

@Composable
private fun MonthHeader(
    month: CalendarMonth,
    isTitleWithYear: Boolean,
    formatter: CalendarDateFormatter,
) {
    val colors = AppTheme.color
    val typography = AppTheme.typography
    // The formatter alone decides the title text; this composable only adds padding, color and
    // style.
    val text = formatter.formatMonthTitle(month.yearMonth, isTitleWithYear)
    Text(
        modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 8.dp),
        color = colors.textPrimary,
        text = text,
        style = typography.bodyBoldMedium,
    )
}

@Composable
private fun MonthContainer(content: @Composable () -> Unit) {
    val colors = AppTheme.color
    val shapes = AppTheme.shape
    // The 4dp vertical padding is outside the background, so it leaves a visible gap between
    // stacked month cards.
    Box(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .background(color = colors.surface, shape = shapes.roundCornerMedium),
        content = { content() }
    )
}

@Composable
private fun MonthBody(content: @Composable () -> Unit) {
    // The 20dp start and end padding matches the header's horizontal padding, which keeps the day
    // grid aligned with the month title.
    Box(
        modifier = Modifier.padding(
            start = 20.dp,
            top = 4.dp,
            end = 20.dp,
            bottom = 12.dp,
        ),
        content = { content() }
    )
}

/**
 * The layout is not lazy. Every month from index 0 to monthCount - 1 is composed at once, and
 * getMonth is called for each index on every recomposition. A monthCount of zero leaves an empty
 * scrolling column.
 */
@Composable
private fun CalendarInternal(
    monthCount: Int,
    getMonth: (Int) -> CalendarMonth,
    dayContent: @Composable BoxScope.(CalendarDay) -> Unit,
    monthHeader: @Composable ColumnScope.(CalendarMonth) -> Unit,
    bodyContainer: @Composable ColumnScope.(CalendarMonth, @Composable () -> Unit) -> Unit,
    itemContainer: @Composable ColumnScope.(CalendarMonth, @Composable () -> Unit) -> Unit,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
) {
    // Padding comes after verticalScroll, so the content padding sits inside the scrolled area and
    // moves with the months.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(contentPadding)
    ) {
        for (index in 0 until monthCount) {
            val month = getMonth(index)
            itemContainer(month) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    monthHeader(month)
                    bodyContainer(month) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                        ) {
                            for (week in month.weekDays) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                ) {
                                    // Weight 1f splits the row width evenly among the days in that
                                    // week. Columns line up across rows only when every week holds
                                    // the same number of days.
                                    for (day in week) {
                                        Box(modifier = Modifier.weight(1f)) {
                                            dayContent(day)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun DayContent(
    state: DatePickerState,
    day: CalendarDay
) {
    val date = day.date
    val dayState = day.state
    // Width follows the weighted cell because fillMaxSize pins it to the cell width. Height stays
    // at 48dp because the scrolling column passes down unbounded height.
    val modifier = Modifier
        .fillMaxSize()
        .size(48.dp, 48.dp)

    // A day with null state still gets a box of the same size, so the grid keeps its spacing.
    if (dayState != null) {
        DayWithTooltip(
            date = date,
            dayState = dayState,
            tooltipText = day.tooltipText,
            state = state,
            modifier = modifier,
        )
    } else {
        Box(modifier)
    }
}

@Composable
private fun DayWithTooltip(
    date: LocalDate,
    dayState: CalendarDayUiData,
    tooltipText: String?,
    state: DatePickerState,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.color
    val typography = AppTheme.typography

    val tooltipState = rememberTooltipState()
    val scope = rememberCoroutineScope()

    // SideEffect runs after every successful composition of this day. While text is present,
    // showing the tooltip is requested again after each recomposition, not just the first.
    if(tooltipText != null){
        SideEffect { scope.launch { tooltipState.show() } }
    }

    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = {

            var tooltipOffset = remember { Offset.Zero }

            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .onGloballyPositioned { tooltipOffset = it.positionOnScreen() }
                    .drawCaret { anchorCoordinates ->
                        onDrawBehind {
                            // Draw only once the tooltip layer is fully opaque
                            if ((drawContext.graphicsLayer?.alpha ?: 0f) < 1f) {
                                // When there is no graphics layer, alpha counts as 0, so nothing
                                // is drawn in that case either.
                                return@onDrawBehind
                            }
                            // drawArrow paints both the box and the arrow. Without anchor
                            // coordinates, the tooltip text is therefore shown with no background
                            // at all.
                            if (anchorCoordinates != null) {
                                // tooltipOffset is a plain local updated by the positioning
                                // callback, not snapshot state. Changing it does not trigger a
                                // redraw, and the draw reads whatever value is current at that
                                // moment.
                                drawArrow(
                                    dayWidth = anchorCoordinates.size.width,
                                    tooltipOffset = tooltipOffset,
                                    anchorPositionOnScreen = anchorCoordinates.positionOnScreen(),
                                    background = colors.navy00002A,
                                )
                            }
                        }
                    },
            ) {
                // The arrow takes the bottom 16dp of the box. A 24dp bottom padding therefore
                // leaves 8dp between the text and the bottom of the rounded body.
                Text(
                    modifier = Modifier
                        .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 24.dp)
                        .widthIn(max = 180.dp),
                    color = colors.white,
                    text = tooltipText ?: "",
                    style = typography.labelMedium,
                )
            }

            DisposableEffect(Unit) {
                // With Unit as key, this runs once per time the tooltip content enters
                // composition. The highlight happens when the content is removed, which is when
                // the tooltip closes.
                onDispose {
                    state.highlightDate(date)
                }
            }
        },
        enableUserInput = false,
        state = tooltipState,
    ) {
        // User input on the tooltip is disabled, so tapping the day only selects the date. The
        // tooltip opens only through the SideEffect above.
        CalendarDay(
            modifier = modifier.clickable {
                state.onDateSelected(date)
            },
            data = dayState,
        )
    }
}

// Draws the tooltip background with an arrow pointing at the center of the day.
private fun DrawScope.drawArrow(
    dayWidth: Int,
    tooltipOffset: Offset,
    anchorPositionOnScreen: Offset,
    background: Color,
) {
    // Size here is the tooltip box's own size, including the padding that holds the arrow.
    val tooltipWidth = size.width
    val tooltipHeight = size.height

    val arrowHeight = 16.dp.toPx()

    val radius = 4.dp.toPx()
    val cornerRounding = CornerRounding(radius)

    // This converts the day's center from screen space into tooltip-local x. For a day at screen x
    // 100 with width 40, and a tooltip at screen x 60, the result is 100 + 20 - 60 = 60px from the
    // tooltip's left edge.
    val dayCenterX = anchorPositionOnScreen.x + dayWidth / 2f - tooltipOffset.x
    // The rounded body ends arrowHeight above the bottom. The arrow tip touches the bottom edge of
    // the box.
    val contentHeight = tooltipHeight - arrowHeight
    // Vertices run clockwise from the top-left. The arrow base is arrowHeight wide, centered on
    // dayCenterX. The same 4dp rounding applies to every vertex, including the arrow tip. If the
    // day center is within arrowHeight / 2 of a side, the base points fall at or beyond that
    // side's corner.
    val shape = RoundedPolygon(
        vertices = floatArrayOf(
            0f, 0f,
            tooltipWidth, 0f,
            tooltipWidth, contentHeight,
            dayCenterX + arrowHeight / 2f, contentHeight,
            dayCenterX, tooltipHeight,
            dayCenterX - arrowHeight / 2f, contentHeight,
            0f, contentHeight
        ),
        rounding = cornerRounding,
    )

    // toPath produces a platform path, and asComposePath wraps it so DrawScope can fill it with
    // the background color.
    val shapePath = shape.toPath().asComposePath()
    drawPath(shapePath, background)
}
