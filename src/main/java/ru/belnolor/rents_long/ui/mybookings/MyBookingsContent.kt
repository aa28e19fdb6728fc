/*
 * Renders the user's bookings as a horizontal pager with one page per booking category, each page
 * showing either an empty state or a scrolling list of ride cards mixed with year headers. The
 * page index picks the category by comparison with the FUTURE_RIDES ordinal, and any other index
 * falls back to previous rides. A tap on a card becomes an OnCardClick action carrying that ride's
 * id and goes to the caller's onAction, which the empty state also receives. The number of pages
 * and the current page come from the supplied PagerState.
 */
@file:OptIn(ExperimentalGlideComposeApi::class)

package ru.belnolor.rents_long.ui.mybookings

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.theme.Typography
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsUiAction
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsTypes
import ru.belnolor.rents_long.presentation.mybookings.data.MyBookingsUiData.Data
import ru.belnolor.rents_long.ui.common.LabelItem

@Composable
fun MyBookingsContent(
    content: Data.Content,
    pagerState: PagerState,
    onAction: (MyBookingsUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize(),
        verticalAlignment = Alignment.Top
    ) { page ->
        val (list, bookingsType) = when (page) {
            // Page matching relies on enum order: if FUTURE_RIDES is the first constant its
            // ordinal is 0, so page 0 shows future rides, and reordering the enum swaps which list
            // appears on which page.
            MyBookingsTypes.FUTURE_RIDES.ordinal -> {
                content.futureRidesUiData to MyBookingsTypes.FUTURE_RIDES
            }
            else -> {
                // This branch catches every index other than the FUTURE_RIDES ordinal, so a pager
                // state with more than two pages would show previous rides on each extra page.
                content.previousRidesUiData to MyBookingsTypes.PREVIOUS_RIDES
            }
        }
        when {
            // An empty list replaces the whole list UI, and the category is passed along so the
            // empty state knows which page it is on.
            list.isEmpty() -> {
                MyBookingsEmptyContent(bookingsType, onAction)
            }
            else -> {
                // The caller's modifier is applied only on the pager, so any size or padding it
                // carries is not repeated on the list.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .systemBarsPadding(),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    contentPadding = PaddingValues(
                        start = 20.dp,
                        end = 20.dp,
                        bottom = 20.dp
                    )
                ) {
                    // The items have no key, so rows are identified by their position in the list.
                    items(
                        items = list,
                        contentType = { it }
                    ) { bookingsItem ->
                        when (bookingsItem) {
                            is Data.Content.RideItem.Item -> {
                                // The lambda captures this item's rideId, so each card reports its
                                // own booking rather than the pager's current one.
                                RideCard(bookingsItem, onCardClick = {
                                    onAction(MyBookingsUiAction.OnCardClick(bookingsItem.rideId))
                                })
                            }
                            is Data.Content.RideItem.PreviousYearHeader -> {
                                // Year headers are entries in the same list as rides, so their
                                // position among the cards is decided by whoever builds the list.
                                PreviousYear(bookingsItem.previousYear)
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun RideCard(
    item: Data.Content.RideItem.Item,
    onCardClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here: clickable comes first, so the whole card including its padding
    // reacts to taps, and padding after background keeps the surface color under the padded area;
    // there is no end padding, so the image reaches the card's right edge.
    Row(
        modifier = modifier
            .clickable(onClick = onCardClick)
            .background(color = AppTheme.color.surface, shape = AppTheme.shape.roundCornerMedium)
            .padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 0.6 and 0.4 weights split the row's width after padding, for example 300 dp gives
        // 180 dp to the text and 120 dp to the image.
        Column(
            modifier = Modifier
                .weight(0.6f)
                .padding(top = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = item.carName, style = Typography.ObjectSans.sansTitleLarge)
            Spacer(modifier = Modifier.height(2.dp))
            Text(text = item.rentDates, style = AppTheme.typography.captionMedium)
            Spacer(modifier = Modifier.height(8.dp))
            LabelItem(data = item.labelItem)
        }
        GlideImage(
            modifier = Modifier
                .weight(0.4f)
                .sizeIn(maxWidth = 140.dp, maxHeight = 74.dp),

            model = item.carImageUrl,
            contentDescription = null
        )
    }
}

@Composable
private fun PreviousYear(previousYear: String, modifier: Modifier = Modifier) {
    // The caller's modifier is passed straight through, so a header only gets spacing or alignment
    // from where it is used.
    Text(
        modifier = modifier,
        text = previousYear,
        style = AppTheme.typography.labelBoldMedium
    )
}
