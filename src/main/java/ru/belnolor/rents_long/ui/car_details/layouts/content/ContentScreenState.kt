/*
 * Renders the loaded state of a car details screen: a collapsing toolbar scaffold whose expanded
 * header shows a photo carousel with the car name and daily price, whose lazy body lists booking,
 * option, car and support sections, and whose bottom bar holds a button with optional badges. Data
 * flows one way, from the CarDetailsScreenUiData.Content passed in down to private composables.
 * User input flows back up only through the single onAction callback, as CarDetailsScreenUiAction
 * values for photo taps, the bottom button and back. Photo and option widths come from the screen
 * width in the current configuration, not from the parent's constraints.
 */
package ru.belnolor.rents_long.ui.car_details.layouts.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import ru.belnolor.components.compose.StubBox
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarBackButtonUiData
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutScaffold
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutUiData
import ru.belnolor.deli_compose.ui.collapsing_layout.StatusBarPolicy
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.bade_group.BadgeGroup
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.shadow.bottomSheetShadow
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemStyle.Companion.withLegacyColorParams
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.list_item.SingleListItemBlock
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.car_details.CarDetailsScreenUiAction
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsDailyPriceUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarDetailsScreenUiData
import ru.belnolor.rents_long.presentation.car_details.data.CarOptionUiData
import ru.belnolor.rents_long.presentation.car_details.data.SupportInfoUiData
import ru.belnolor.rents_long.ui.common.TitleSection
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsUiData
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsInfo
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBar
import ru.belnolor.rents_long.ui.common.car_info.CarInfoBlock

/**
 * Top-level entry for the content state; it only arranges the scaffold slots and turns clicks into
 * actions, keeping no state of its own apart from the remembered toolbar data.
 */
@Composable
fun ContentScreenState(
    content: CarDetailsScreenUiData.Content,
    modifier: Modifier = Modifier,
    onAction: (UiAction) -> Unit,
) {
    // Keyed on the title only, so the toolbar data is rebuilt when the title changes and reused on
    // every other recomposition, such as when the price, photos or options change.
    val uiData = remember(content.title) {
        CollapsingToolbarLayoutUiData(
            toolbar = CollapsingToolbarLayoutUiData.Toolbar(
                title = content.title,
                backButtonUiData = CollapsingToolbarBackButtonUiData.Mutable(),
                statusBarPolicy = StatusBarPolicy(StatusBarPolicy.Color.Light),
            )
        )
    }
    // The body is a lazy list in which each section is its own item with 20dp horizontal padding,
    // and separate spacer items give the 20dp vertical gaps between sections.
    CollapsingToolbarLayoutScaffold(
        data = uiData,
        modifier = modifier,
        header = {
            ExpandedHeader(
                content.title,
                content.priceDaily,
                content.photoUrls,
                modifier = Modifier.fillMaxWidth(),
                onPhotoClick = { onAction(CarDetailsScreenUiAction.OpenImage(it)) },
            )
        },
        lazyBuilder = {
            item {
                // onAction is passed straight through so the booking parameters can emit their own
                // actions without routing them through this function.
                BookingInfo(
                    content.bookingParams,
                    onAction,
                    modifier = Modifier.padding(horizontal = 20.dp),
                )
            }
            item { Spacer(modifier = Modifier.height(20.dp)) }
            item { MoreDaysInfo(modifier = Modifier.padding(horizontal = 20.dp)) }
            item {
                CarOptions(
                    content.options,
                    modifier = Modifier.padding(horizontal = 20.dp),
                )
            }
            item { Spacer(modifier = Modifier.height(20.dp)) }
            item {
                // Only the first six additional options are passed, together with a flag saying
                // whether the list had more. With eight options the block gets six items and true.
                // With exactly six it gets six items and false.
                CarAdditionalOptions(
                    content.additionalOptions.take(6),
                    content.additionalOptions.size > 6,
                    onAction,
                    modifier = Modifier.padding(horizontal = 20.dp),
                )
            }
            item {
                CarInfoBlock(content.carInfo, modifier = Modifier.padding(horizontal = 20.dp))
            }
            item {
                // The spacer lives inside the same item as the support block, so when supportInfo
                // is null the item emits nothing and no extra 20dp gap appears.
                val supportInfo = content.supportInfo
                if (supportInfo != null) {
                    Spacer(modifier = Modifier.height(20.dp))
                    SupportInfo(supportInfo, modifier = Modifier.padding(horizontal = 20.dp))
                }
            }
            item { Spacer(modifier = Modifier.height(20.dp)) }
        },
        bottomBar = {
            BottomButtonBar(
                data = content.button,
                modifier = Modifier.bottomSheetShadow(),
                badge = {
                    val badgeGroup = content.badges
                    if (badgeGroup != null) {
                        // The badge slot is always supplied to the bar, but it draws nothing when
                        // content.badges is null.
                        BadgeGroup(data = badgeGroup)
                    }
                },
                onClick = { onAction(CarDetailsScreenUiAction.ChoseDatesOrTariffs) },
            )
        },
        onBackClick = { onAction(CarDetailsScreenUiAction.Back) },
    )
}

/**
 * Stacks the name and price text over the photo carousel in a ConstraintLayout, so the text can be
 * positioned relative to the carousel's bottom edge rather than below it.
 */
@Composable
private fun ExpandedHeader(
    name: String,
    priceDaily: CarDetailsDailyPriceUiData,
    photos: List<String>,
    modifier: Modifier = Modifier,
    onPhotoClick: (String) -> Unit,
) {
    ConstraintLayout(modifier = modifier) {
        val (photoSliderId, headerTextId) = createRefs()

        PhotoSlider(
            photos,
            Modifier.constrainAs(photoSliderId) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            onPhotoClick,
        )
        // The header text overlaps the bottom of the photo slider
        ExpandedHeaderText(
            name,
            priceDaily,
            Modifier.constrainAs(headerTextId) {
                // The negative margin moves the text's top 50dp above the slider's bottom, and the
                // start and end links make it span the full header width.
                top.linkTo(photoSliderId.bottom, margin = (-50).dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            }
        )
    }
}

@Composable
private fun PhotoSlider(
    photos: List<String>,
    modifier: Modifier = Modifier,
    onPhotoClick: (String) -> Unit,
) {
    // The 4dp gap between photos is also added into the end padding below, so the peek of the next
    // photo excludes the gap.
    val spacedBy = 4.dp
    val startPadding = 16.dp
    // With more than one photo, each photo is 20dp narrower than the screen; with a single photo,
    // it takes the full screen width.
    val endPadding = remember(photos.size) {
        if (photos.size > 1) startPadding + spacedBy else 0.dp
    }
    // The width comes from the device configuration, so it follows the display width even if this
    // row is laid out in a narrower parent.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    // On a 360dp screen with several photos, width is 340dp and height is about 252.8dp; after the
    // 4dp gap, a 16dp sliver of the next photo shows. With one photo, width is 360dp and height is
    // about 267.7dp.
    val width = screenWidthDp - endPadding
    // Photo height follows a fixed aspect ratio
    val height = width / 1.34469f
    // The same list state feeds the snap fling behavior, so a fling always settles with some
    // item's start aligned to the row's start.
    val state = rememberLazyListState()
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        state = state,
        horizontalArrangement = Arrangement.spacedBy(spacedBy),
        flingBehavior = rememberSnapFlingBehavior(state, SnapPosition.Start),
    ) {
        // One lazy item per URL, without keys, so items are identified by position and duplicate
        // URLs produce separate items.
        for (photo in photos) {
            item { PhotoItem(width, height, photo, onPhotoClick) }
        }
    }
}

@Composable
private fun ExpandedHeaderSubtitleStub(modifier: Modifier = Modifier) {
    // Fixed 120 by 32dp grey rounded box that holds the price's place while no price text exists.
    StubBox(
        modifier = modifier
            .size(120.dp, 32.dp)
            .background(AppTheme.color.grayEAECEE, AppTheme.shape.roundCornerMedium)
    )
}

@Composable
private fun ExpandedHeaderSubtitle(
    priceDaily: CarDetailsDailyPriceUiData,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.color
    // Each price state maps to exactly one view. Any subtype not listed falls into the else branch
    // and draws nothing, which leaves no space for the price.
    when (priceDaily) {
        is CarDetailsDailyPriceUiData.Content -> Text(
            text = priceDaily.price,
            modifier = modifier,
            color = colors.gray1F2021,
            style = Typography.ObjectSans.sansTitleLarge,
        )

        is CarDetailsDailyPriceUiData.Stub -> ExpandedHeaderSubtitleStub(modifier)
        is CarDetailsDailyPriceUiData.Loading -> ExpandedHeaderSubtitleLoading(modifier)
        else -> Unit
    }
}

@Composable
private fun ExpandedHeaderSubtitleLoading(modifier: Modifier = Modifier) {
    // The caller's modifier goes to the shimmer wrapper, while the inner stub uses its own fixed
    // size, so the loading placeholder matches the stub's dimensions.
    ShineLoaderViewCompose(modifier = modifier) { ExpandedHeaderSubtitleStub() }
}

@Composable
private fun ExpandedHeaderText(
    name: String,
    priceDaily: CarDetailsDailyPriceUiData,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.color
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // FillWidth scales the drawable to the header width and derives its height from the
        // image's aspect ratio, framing the white text block above and below.
        Image(
            painter = painterResource(R.drawable.x),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colors.white)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = name,
                color = colors.mint,
                style = Typography.ObjectSans.sansHeadlineLarge
            )
            // The 5dp upward offset only shifts where the price is drawn; the column still
            // reserves its original position, so the space below is unchanged.
            ExpandedHeaderSubtitle(priceDaily, modifier = Modifier.offset(y = (-5).dp))
        }
        Image(
            painter = painterResource(R.drawable.w),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
    }
}

@Composable
private fun MoreDaysInfo(modifier: Modifier = Modifier) {
    val title = stringResource(R.string.A)
    // Both remember calls have no keys, so the style and list-item data are built once when this
    // enters composition and keep the title read at that moment.
    val style = remember {
        ListItemStyle.Main.withLegacyColorParams(leftTitleColor = {
            ColorParams(
                defaultColor = R.color.f,
            )
        })
    }
    val uiData = remember {
        ListItemUiData(
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = title
            ),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.s),
            style = style,
        )
    }
    SingleListItemBlock(
        data = uiData,
        modifier = modifier
    )
}

@Composable
private fun BookingInfo(
    uiData: BookingParamsUiData,
    onAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier
) {
    // Places a section title above the booking parameters; the column adds no padding of its own
    // beyond the caller's modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TitleSection(stringRes = R.string.C)
        BookingParamsInfo(data = uiData, onAction = onAction)
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CarOptions(
    options: List<CarOptionUiData>,
    modifier: Modifier = Modifier,
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    val padding = 52.dp
    // Every option cell gets half the screen width minus 52dp. On a 360dp screen that is 128dp, so
    // two cells plus the 12dp gap take 268dp, which fits in the 320dp left after the 20dp side
    // paddings.
    val width = (screenWidthDp / 2) - padding
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TitleSection(stringRes = R.string.y)
        FlowRow(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Each option emits one fixed-width cell, and FlowRow wraps cells to a new line with
            // 20dp between rows when the next cell doesn't fit.
            options.map { CarOption(width, it) }
        }
    }
}

@Composable
private fun CarOption(
    width: Dp,
    option: CarOptionUiData,
) {
    val colors = AppTheme.color
    val typography = AppTheme.typography
    // The fixed width keeps cells aligned in columns across FlowRow lines; long group titles or
    // titles wrap inside the cell instead of widening it.
    Column(
        modifier = Modifier.width(width),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = option.groupTitle,
            color = colors.gray717375,
            style = typography.captionMedium
        )
        Text(
            text = option.title,
            color = colors.gray1F2021,
            style = typography.bodyMedium
        )
    }
}

@Composable
private fun SupportInfo(
    initInfo: SupportInfoUiData,
    modifier: Modifier = Modifier
) {
    // The style never depends on the input, so it is built once, while the list-item data is
    // rebuilt whenever a new SupportInfoUiData that isn't equal to the previous one arrives.
    val style = remember {
        ListItemStyle.Main.withLegacyColorParams(leftTitleColor = {
            ColorParams(
                defaultColor = R.color.g,
            )
        })
    }
    val uiData = remember(initInfo) {
        ListItemUiData(
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = initInfo.title,
                subtitle = ListItemUiData.LeftConfiguration.Subtitle(text = initInfo.subtitle),
            ),
            iconStart = initInfo.image,
            style = style,
        )
    }
    SingleListItemBlock(
        data = uiData,
        modifier = modifier
    )
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun PhotoItem(
    width: Dp,
    height: Dp,
    photo: String,
    onPhotoClick: (String) -> Unit,
) {
    // Crop fills the fixed width and height box computed by PhotoSlider, and the same stub box
    // appears while loading and on failure. A click reports the photo's URL string, which
    // ContentScreenState wraps in an OpenImage action.
    GlideImage(
        model = photo,
        contentDescription = null,
        modifier = Modifier
            .width(width)
            .height(height)
            .clickable { onPhotoClick(photo) },
        contentScale = ContentScale.Crop,
        loading = placeholder { StubBox(modifier = Modifier.fillMaxSize()) },
        failure = placeholder { StubBox(modifier = Modifier.fillMaxSize()) },
    )
}
