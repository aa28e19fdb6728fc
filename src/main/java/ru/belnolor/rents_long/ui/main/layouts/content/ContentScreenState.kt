/*
 * Builds the main long-rent screen as a bottom sheet scaffold: the body behind the sheet shows a
 * title, region chips, a calendar row and features, and a second compact header is drawn on top of
 * the scaffold. ContentScreenState measures the body and header with onGloballyPositioned and
 * derives the sheet's peek and maximum heights from those sizes. A LaunchedEffect keyed on the
 * sheet's expand fraction then slides the body up, slides the header in, flattens the sheet
 * corners and switches the status bar mode. The sheet holds a LazyColumn of bookings, an optional
 * promo, filter chips, the car list by load state, buttons and FAQ. All input leaves through one
 * onAction callback as RentsLongMainScreenUiAction values.
 */
package ru.belnolor.rents_long.ui.main.layouts.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import ru.belnolor.components.compose.StubBox
import ru.belnolor.deli_compose.ui.status_bar.rememberStatusBarStyleHelper
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.InvertButtonIconCompose
import ru.belnolor.design_system.compose.buttons.SecondaryButtonIconCompose
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.chip.ChipComposeSize
import ru.belnolor.design_system.compose.chip.ChipComposeStyle
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipScrollableGroup
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.shadow.ShadowComposeUiData
import ru.belnolor.design_system.compose.icon.IconState
import ru.belnolor.design_system.compose.image.ComponentIconCompose
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemCompose
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemStyle.Companion.withLegacyColorParams
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Shape
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.main.RentsLongMainScreenUiAction
import ru.belnolor.rents_long.presentation.main.data.CarFilterUiData
import ru.belnolor.rents_long.presentation.main.data.CarsListUiData
import ru.belnolor.rents_long.presentation.main.data.FeatureUiData
import ru.belnolor.rents_long.presentation.main.data.HeaderUiData
import ru.belnolor.rents_long.presentation.main.data.LayoutMainScreenUiData
import ru.belnolor.rents_long.presentation.main.data.RegionUiData
import ru.belnolor.rents_long.presentation.main.data.SheetContentUiData
import ru.belnolor.rents_long.ui.car.CarItem
import ru.belnolor.rents_long.ui.common.faqblock.FaqBlock
import ru.belnolor.rents_long.ui.theme.ModuleTheme
import ru.belnolor.util.android.extensions.pxToDp
import ru.belnolor.design_system.R as DesignR

/**
 * Ties layout measurement to sheet geometry in a feedback loop. Content reports its height, which
 * sets the peek height. Header reports its height, which sets the maximum sheet height and the
 * slide distances. For example, with windowHeight 2400 and a measured body of 1434, the sheet
 * peeks 966px, so its top meets the bottom of the body.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContentScreenState(
    content: LayoutMainScreenUiData.Content,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    val statusBarState = rememberStatusBarStyleHelper()
    val density = LocalDensity.current
    // The screen height is converted to pixels. All heights below are kept in pixels and turned
    // back into dp with pxToDp only when passed to Compose.
    val windowHeight = with(density) { LocalConfiguration.current.screenHeightDp.dp.roundToPx() }
    // The bottom inset of the system bars is used as bottom padding for the sheet list, in pixels.
    val systemBarsInset = with(density) { WindowInsets.systemBars.asPaddingValues().calculateBottomPadding().roundToPx() }
    // The top status bar inset is used only in the visibility test that picks the status bar mode.
    val statusBarsInset = with(density) { WindowInsets.statusBars.asPaddingValues().calculateTopPadding().roundToPx() }
    // These are starting values for the first frame. They are replaced as soon as
    // onGloballyPositioned reports real sizes.
    val minHeaderHeight = with(density) { 256.dp.roundToPx() }
    val minContentHeight = with(density) { 478.dp.roundToPx() }
    // The same value sizes the Spacer at the top of the sheet list and feeds myBookingsSpace, so
    // both stay in step.
    val sheetTopSpace = 20.dp
    val cornerRadiusPx = with(density) { 24.dp.roundToPx() }

    // This is written by Header's onGloballyPositioned. It drives both offsets and the maximum
    // sheet height.
    var headerHeight by remember { mutableIntStateOf(minHeaderHeight) }
    var contentHeight by remember { mutableIntStateOf(minContentHeight) }
    // This is handed to MyBookings, which writes its measured size here from inside the sheet.
    val myBookingsSize = remember { mutableStateOf(IntSize.Zero) }
    // The bookings row height plus the top spacer plus 16dp. For example, a 200px row at density
    // 2.5 gives 200 + 50 + 40 = 290px.
    val myBookingsSpace = myBookingsSize.value.height + with(density) { sheetTopSpace.roundToPx() + 16.dp.roundToPx() }
    // This is recomputed only when contentHeight changes. A taller body leaves a shorter peek.
    val sheetPeekHeightPx = remember(contentHeight) { windowHeight - contentHeight }
    // This is recomputed when headerHeight changes. The space below the header plus
    // myBookingsSpace sets how far up the expanded sheet may grow behind the overlaid header.
    val sheetMaxHeightPx = remember(headerHeight) { windowHeight - headerHeight + myBookingsSpace }

    // The sheet starts collapsed, which matches the starting offsets: body in place and header
    // hidden.
    val sheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
    val scaffoldState = rememberBottomSheetScaffoldState(bottomSheetState = sheetState)

    // At 0 the body sits in place. It moves to -headerHeight at full expansion.
    var contentOffset by remember { mutableFloatStateOf(0f) }
    // The header starts fully above the top edge, matching progress 0 of a collapsed sheet.
    var headerOffset by remember { mutableFloatStateOf(-headerHeight.toFloat()) }
    // The corners are fully rounded when collapsed and reach 0 when expanded.
    var sheetCornerRadius by remember { mutableFloatStateOf(cornerRadiusPx.toFloat()) }

    val scope = rememberCoroutineScope()

    // двигаем контент, шапку и скругление шторки вслед за её раскрытием
    LaunchedEffect(sheetState.expandFraction()) {
        // This reads 0 when collapsed and 1 when expanded. Every derived value below is linear in
        // it.
        val progress = sheetState.expandFraction()
        // For example, headerHeight 500 and progress 0.4 give -200. coerceIn keeps the result
        // within [-500, 0] even if progress leaves 0..1.
        contentOffset = (-headerHeight * progress).coerceIn(-headerHeight.toFloat(), 0f)
        // With the same numbers, 500 * (0.4 - 1) = -300. The header reaches offset 0, fully shown,
        // only at progress 1.
        headerOffset = (headerHeight * (progress - 1)).coerceIn(-headerHeight.toFloat(), 0f)
        // The header counts as visible once its bottom edge lies below half the status bar inset.
        // For example, -300 + 500 = 200 is greater than 60 / 2 = 30, so it is visible.
        val isHeaderVisible = headerOffset + headerHeight > statusBarsInset / 2
        // Dark mode is set only while the header is off screen. It is recomputed on every progress
        // change.
        statusBarState.setDarkMode(!isHeaderVisible)
        // For example, 24dp at density 2.5 is 60px, and progress 0.4 gives 36px.
        sheetCornerRadius = cornerRadiusPx * (1 - progress)
    }

    // The sheet shape is rebuilt from sheetCornerRadius on every recomposition, so the corners
    // follow the drag.
    BottomSheetScaffold(
        sheetContent = {
            ContentSheetLayout(
                data = content.sheetContentUiData,
                modifier = Modifier.heightIn(max = sheetMaxHeightPx.pxToDp().dp),
                contentPadding = PaddingValues(bottom = systemBarsInset.pxToDp().dp),
                myBookingsSize = myBookingsSize,
                topSpace = sheetTopSpace,
                onAction = onAction,
            )
        },
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetShape = RoundedCornerShape(sheetCornerRadius),
        sheetPeekHeight = sheetPeekHeightPx.pxToDp().dp,
    ) { _ ->
        Content(
            data = content.headerUiData,
            modifier = Modifier
                .background(ModuleTheme.color.colorSecondary)
                .statusBarsPadding()
                .offset { IntOffset(0, contentOffset.roundToInt()) }
                .onGloballyPositioned { contentHeight = it.size.height }
                .onFlingUp {
                    // expand suspends while it animates, so it runs in the composition's coroutine
                    // scope; the pointer callback is not a composable.
                    scope.launch {
                        // This animates the sheet to Expanded. The LaunchedEffect above then moves
                        // the body and header along with the progress.
                        scaffoldState.bottomSheetState.expand()
                    }
                },
            onAction = onAction,
        )
    }

    // Declared after the scaffold, so it is laid over the scaffold and the sheet. It uses a
    // surface background, while the body uses colorSecondary.
    Header(
        data = content.headerUiData,
        modifier = Modifier
            .offset { IntOffset(0, headerOffset.roundToInt()) }
            .background(AppTheme.color.surface)
            .onGloballyPositioned { headerHeight = it.size.height },
        onAction = onAction,
    )
}

/**
 * The body shown behind the sheet. It shows the same regions and calendar row as Header but passes
 * true to pick the content styles, and it adds the features block. The 75dp bottom padding under
 * the features is part of the measured height that sets the peek.
 */
@Composable
private fun Content(
    data: HeaderUiData,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    Column(modifier = modifier) {
        Row(modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp)) {
            Text(
                stringResource(R.string.b0),
                Modifier.weight(1f),
                ModuleTheme.color.colorPrimary,
                style = ModuleTheme.typography.title,
            )
            // Sends the same Close action as the header's button, so closing works whether the
            // sheet is collapsed or expanded.
            InvertButtonIconCompose(
                IconState.Close,
                onClick = { onAction(RentsLongMainScreenUiAction.Close) },
            )
        }
        // Passing true selects the selected style in getRegionChipStyle.
        HeaderRegions(data.regionList, true, onAction)
        // The lambda only forwards to onAction.
        ButtonCalendar(true, onAction = { onAction(it) })
        FeaturesBlock(
            data.featureList,
            Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 75.dp),
        )
    }
}

/**
 * The compact header that slides in over the expanded sheet. Its measured height sets how far the
 * body and the header move.
 */
@Composable
private fun Header(
    data: HeaderUiData,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    Column(modifier = modifier) {
        // statusBarsPadding comes before height, so the row's total height is the status bar inset
        // plus 72dp, and the 20dp top padding lies inside those 72dp.
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .height(72.dp)
                .padding(start = 20.dp, top = 20.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unlike the body title, this one is limited to one line and cut with an ellipsis.
            Text(
                stringResource(R.string.b0),
                Modifier.weight(1f),
                AppTheme.color.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.h5,
            )
            SecondaryButtonIconCompose(
                IconState.Close,
                onClick = { onAction(RentsLongMainScreenUiAction.Close) },
            )
        }
        // Passing false selects the default chip style.
        HeaderRegions(data.regionList, false, onAction)
        ButtonCalendar(false, onAction = { onAction(it) })
    }
}

/**
 * Turns each region into a medium text chip. A checked region gets the Checked state, and a click
 * emits RegionSelected with that region's code through ChipScrollableGroup.
 */
@Composable
private fun HeaderRegions(
    regions: List<RegionUiData>,
    isContentStyle: Boolean,
    onAction: (UiAction) -> Unit,
) {
    val style = getRegionChipStyle(isContentStyle)
    // The chip list is rebuilt only when the regions or the style flag change. The style itself is
    // remembered inside getRegionChipStyle.
    val chips = remember(regions, isContentStyle) {
        regions.map { region ->
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text(region.title),
                size = ChipComposeSize.Medium,
                style = style,
                componentState = if (region.isChecked) ComponentState.Checked else ComponentState.Normal,
                uiAction = RentsLongMainScreenUiAction.RegionSelected(region.code),
            )
        }
    }
    ChipScrollableGroup(
        items = chips,
        paddingValues = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        onClick = onAction,
    )
}

/**
 * A single list-item row with start and end icons that carries the OpenCalendar action. Its colors
 * come from getCalendarButtonStyle.
 */
@Composable
private fun ButtonCalendar(
    isContentStyle: Boolean,
    onAction: (UiAction) -> Unit,
) {
    val title = stringResource(R.string.a0)
    val style = getCalendarButtonStyle(isContentStyle)
    // This is keyed on the style only. The title read on the first composition stays in the item
    // until the style changes.
    val item = remember(style) {
        ListItemUiData(
            style = style,
            iconStart = ComponentIcon.Image.Drawable(R.drawable.f),
            leftConfiguration = ListItemUiData.LeftConfiguration(title),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                ComponentIcon.Image.Drawable(R.drawable.e)
            ),
            uiAction = RentsLongMainScreenUiAction.OpenCalendar,
        )
    }
    // The item is wrapped in a one-element list for the block component. The 20dp side and bottom
    // padding match the other rows.
    ListItemBlockCompose(
        listOf(item),
        Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
        onAction,
    )
}

/**
 * Lays out the features in a FlowRow that wraps onto new rows, with 20dp between rows.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FeaturesBlock(
    features: List<FeatureUiData>,
    modifier: Modifier = Modifier,
) {
    FlowRow(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        features.map { feature -> FeatureItem(feature) }
    }
}

/**
 * One feature is an icon plus a title that fills the remaining width. The title is drawn in the
 * surface color over the body's colorSecondary background.
 */
@Composable
private fun FeatureItem(
    data: FeatureUiData,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ComponentIconCompose(image = data.icon)
        Text(
            data.title,
            Modifier
                .weight(1f)
                .padding(start = 8.dp),
            AppTheme.color.surface,
            style = AppTheme.typography.body2,
        )
    }
}

/**
 * Builds the sheet's lazy list in a fixed order. The optional items are the promo, included only
 * when present, and the chat button, included only when flagged. The car block always takes
 * exactly one item whatever the load state.
 */
@Composable
private fun ContentSheetLayout(
    data: SheetContentUiData,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    myBookingsSize: MutableState<IntSize>,
    topSpace: Dp,
    onAction: (UiAction) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
    ) {
        item {
            // Its height is the same topSpace that is counted in myBookingsSpace.
            Spacer(Modifier.height(topSpace))
        }
        item {
            // MyBookings writes its measured size back into myBookingsSize for the sheet height
            // math.
            MyBookings(onAction, myBookingsSize)
        }
        // The property is copied into a local val so the null check smart-casts it for
        // PromoBanner.
        val promoBanner = data.promoImage
        if (promoBanner != null) {
            item {
                PromoBanner(
                    promoBanner,
                    { onAction(RentsLongMainScreenUiAction.Promo) },
                    Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
                )
            }
        }
        item {
            SheetFiltersBlock(data.carFilterList, onAction)
        }
        // Each state of CarsListUiData maps to exactly one item, so the blocks that follow keep
        // their place.
        when (val cars = data.carList) {
            is CarsListUiData.Data -> item {
                CarsContentBlock(cars, Modifier.padding(horizontal = 20.dp), onAction)
            }

            is CarsListUiData.Error -> item {
                CarsErrorBlock(Modifier.padding(horizontal = 20.dp), onAction)
            }

            CarsListUiData.Loading -> item {
                CarsLoadingBlock(Modifier.padding(horizontal = 20.dp))
            }
        }
        item {
            ButtonShowAllCars(onAction = onAction)
        }
        item {
            FaqBlock(data.faqList)
        }
        // The chat button is emitted only when the data asks for it.
        if (data.isChatButtonVisible) {
            item {
                ButtonChats(onAction = onAction)
            }
        }
    }
}

/**
 * A tappable row that sends OpenMyBooking. onGloballyPositioned sits before the padding, so the
 * reported size includes the 20dp side and bottom padding.
 */
@Composable
private fun MyBookings(
    onAction: (UiAction) -> Unit,
    size: MutableState<IntSize>,
) {
    val shape = AppTheme.shape.roundCornerMedium
    val title = stringResource(R.string.Z)
    // This has no keys, so the title from the first composition is kept for the life of this item.
    val item = remember {
        ListItemUiData(
            leftConfiguration = ListItemUiData.LeftConfiguration(title),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                ComponentIcon.Image.Drawable(R.drawable.e)
            ),
            uiAction = RentsLongMainScreenUiAction.OpenMyBooking,
        )
    }
    ListItemCompose(
        item,
        Modifier
            .onGloballyPositioned { size.value = it.size }
            .padding(start = 20.dp, end = 20.dp, bottom = 20.dp)
            .clip(shape),
        { onAction(it) },
    )
}

/**
 * Loads the image from its URL with Glide at full width, with the height following the image
 * through FillWidth and wrapContentHeight. The clip comes before clickable, so the press ripple is
 * clipped to the rounded corners.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun PromoBanner(
    banner: ComponentIcon.Image.Url,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shapes = AppTheme.shape
    GlideImage(
        model = banner.url,
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(shapes.roundCornerMedium)
            .clickable { onClick() },
        contentScale = ContentScale.FillWidth,
    )
}

/**
 * Shows a heading and then one chip per filter. The All filter takes a localized title and the All
 * action, and a Segment filter takes its own title and a Filter action carrying its id.
 */
@Composable
private fun SheetFiltersBlock(
    filters: List<CarFilterUiData>,
    onAction: (UiAction) -> Unit,
) {
    Text(
        stringResource(R.string.T),
        Modifier.padding(horizontal = 20.dp),
        AppTheme.color.textPrimary,
        style = AppTheme.typography.h6,
    )
    // Remembered once. It uses the same colors as the default region chip style.
    val style = remember {
        ChipComposeStyle.Custom(
            titleColor = ColorParams(defaultColor = R.color.c, checkedColor = R.color.b),
            backgroundColor = ColorParams(defaultColor = R.color.a, checkedColor = R.color.j),
        )
    }
    val allTitle = stringResource(R.string.Y)
    // This is keyed on the filters only, so allTitle is the value read when the list was last
    // rebuilt.
    val chips = remember(filters) {
        filters.map { filter ->
            val title: String
            val action: UiAction
            when (filter) {
                is CarFilterUiData.All -> {
                    title = allTitle
                    action = RentsLongMainScreenUiAction.CarFilterSelected.All
                }

                is CarFilterUiData.Segment -> {
                    title = filter.title
                    action = RentsLongMainScreenUiAction.CarFilterSelected.Filter(filter.id)
                }
            }
            ChipComposeUiData(
                configurationData = ChipConfigurationData.Text(title),
                size = ChipComposeSize.Medium,
                style = style,
                componentState = if (filter.isChecked) ComponentState.Checked else ComponentState.Normal,
                uiAction = action,
            )
        }
    }
    ChipScrollableGroup(
        items = chips,
        paddingValues = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        onClick = onAction,
    )
}

/**
 * Emits every car at once inside a single lazy item, each followed by a 24dp spacer, including the
 * last. A tap on a card sends OpenCar with that car's id.
 */
@Composable
private fun CarsContentBlock(
    data: CarsListUiData.Data,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    for (car in data.cars) {
        // Each car gets its own interaction source, remembered by its position in the loop. With
        // indication set to null, taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        CarItem(
            car,
            modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
            ) {
                onAction(RentsLongMainScreenUiAction.OpenCar(car.id))
            },
        )
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * The button's data and its click lambda both carry ShowAllCars. The lambda is what reaches
 * onAction here.
 */
@Composable
private fun ButtonShowAllCars(
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    val title = stringResource(R.string.S)
    val data = remember {
        SecondaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(title),
            uiAction = RentsLongMainScreenUiAction.ShowAllCars,
        )
    }
    ButtonCompose(
        data,
        modifier
            .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 20.dp)
            .applyDefaultButtonModifier(data),
        { onAction(RentsLongMainScreenUiAction.ShowAllCars) },
    )
}

/**
 * The click lambda sends OpenChat. The button data itself holds only the title.
 */
@Composable
private fun ButtonChats(
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    val title = stringResource(R.string.W)
    val data = remember {
        SecondaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(title),
        )
    }
    ButtonCompose(
        data,
        modifier
            .padding(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 20.dp)
            .applyDefaultButtonModifier(data),
        { onAction(RentsLongMainScreenUiAction.OpenChat) },
    )
}

/**
 * A shimmering placeholder 267dp high, the same height as the error stub.
 */
@Composable
private fun CarsLoadingBlock(modifier: Modifier = Modifier) {
    ShineLoaderViewCompose(modifier) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(267.dp)
        )
    }
}

/**
 * An error stub 267dp high. Tapping anywhere in it sends ReloadCars, and an 8dp spacer follows it.
 */
@Composable
private fun CarsErrorBlock(
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    StubBox(
        Modifier
            .height(267.dp)
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .background(AppTheme.color.background, AppTheme.shape.roundCornerMedium)
            .clickable { onAction(RentsLongMainScreenUiAction.ReloadCars) },
        Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            ComponentIconCompose(
                image = ComponentIcon.Image.Drawable(DesignR.drawable.C),
                modifier = modifier,
            )
            Text(
                stringResource(R.string.V),
                Modifier.padding(horizontal = 20.dp),
                AppTheme.color.textSecondary,
                style = AppTheme.typography.body,
            )
        }
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * Both styles are built once and remembered. The flag only picks between them: true, passed from
 * the body, gives the selected set of colors. The color providers are passed as function
 * references.
 */
@Composable
private fun getCalendarButtonStyle(isSelected: Boolean): ListItemStyle {
    val selectedStyle = remember {
        with(ListItemStyle) {
            ListItemStyle.Main.withLegacyColorParams(
                leftTitleColor = ::createCalendarSelectedColors,
                startIconColor = ::createCalendarIdleColors,
                endIconColor = ::createCalendarHoverColors,
                backgroundColor = ::createCalendarActiveColors,
            )
        }
    }
    val defaultStyle = remember {
        with(ListItemStyle) {
            ListItemStyle.Main.withLegacyColorParams(
                leftTitleColor = ::createCalendarBorderColors,
                startIconColor = ::createCalendarInactiveColors,
                endIconColor = ::createCalendarDisabledColors,
                backgroundColor = ::createCalendarFocusedColors,
            )
        }
    }
    return if (isSelected) selectedStyle else defaultStyle
}

/**
 * Each provider below returns ColorParams with only a default color set.
 */
private fun createCalendarSelectedColors() = ColorParams(
    defaultColor = R.color.a,
)

private fun createCalendarIdleColors() = ColorParams(
    defaultColor = R.color.a,
)

private fun createCalendarHoverColors() = ColorParams(
    defaultColor = R.color.a,
)

private fun createCalendarActiveColors() = ColorParams(
    defaultColor = R.color.h,
)

private fun createCalendarBorderColors() = ColorParams(
    defaultColor = R.color.c,
)

private fun createCalendarInactiveColors() = ColorParams(
    defaultColor = R.color.e,
)

private fun createCalendarDisabledColors() = ColorParams(
    defaultColor = R.color.e,
)

private fun createCalendarFocusedColors() = ColorParams(
    defaultColor = R.color.b,
)

/**
 * Both styles are remembered once. The selected style, used in the body, adds a checked shadow
 * built from the theme's black. The default style, used in the header, has the same colors as the
 * sheet filter chips.
 */
@Composable
private fun getRegionChipStyle(selected: Boolean): ChipComposeStyle {
    val colors = AppTheme.color
    val selectedStyle = remember {
        ChipComposeStyle.Custom(
            titleColor = ColorParams(defaultColor = R.color.a, checkedColor = R.color.h),
            backgroundColor = ColorParams(defaultColor = R.color.c, checkedColor = R.color.i),
            checkedShadowData = ShadowComposeUiData(colors.black, 0.64f),
        )
    }
    val defaultStyle = remember {
        ChipComposeStyle.Custom(
            titleColor = ColorParams(defaultColor = R.color.c, checkedColor = R.color.b),
            backgroundColor = ColorParams(defaultColor = R.color.a, checkedColor = R.color.j),
        )
    }
    return if (selected) selectedStyle else defaultStyle
}

// вызывает onFling, если палец за жест сдвинулся вверх дальше порога
private fun Modifier.onFlingUp(
    threshold: Dp = 8.dp,
    onFling: () -> Unit,
): Modifier = pointerInput(Unit) {
    // Each gesture starts again from dragY 0. The loop follows only the finger that went down
    // first.
    awaitEachGesture {
        // requireUnconsumed = false lets a gesture that starts on a child, such as a button, still
        // be tracked.
        val down = awaitFirstDown(requireUnconsumed = false)
        var dragY = 0f
        do {
            val event = awaitPointerEvent()
            // The loop ends early if that pointer drops out of the event.
            val change = event.changes.firstOrNull { it.id == down.id } ?: break
            // The vertical moves are summed, so upward movement adds up as a negative value.
            dragY += change.positionChange().y
        } while (change.pressed)
        // The check runs only after release and tests net distance, not speed. For example, a 30px
        // upward drag gives dragY -30; with 8dp at density 2.5 equal to 20px, the callback fires.
        if (-dragY > threshold.toPx()) {
            onFling()
        }
    }
}

/**
 * Gives the sheet's progress from Collapsed to Expanded. The LaunchedEffect uses it both as its
 * key and as the driver of the offsets, the status bar mode and the corner radius.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun BottomSheetState.expandFraction(): Float {
    return progress(BottomSheetValue.Collapsed, BottomSheetValue.Expanded)
}
