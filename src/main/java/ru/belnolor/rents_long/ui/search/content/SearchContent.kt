/*
 * Renders the search screen body inside a pull-to-refresh container and picks one of three views
 * from the content state: a shimmer placeholder while loading, an error view, or a lazy list
 * holding a banner, a car-count header and car cards. User input leaves only through onAction as
 * SearchScreenUiAction values. The error view's own actions are first mapped to screen actions.
 * The container's top offset is applied to every branch as a vertical translation, so the content
 * moves along with the indicator.
 */
package ru.belnolor.rents_long.ui.search.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.takeOrElse

import ru.belnolor.components.compose.DeliPullToRefreshBox
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.common.clickableWithoutRipple
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.OpenCalendar
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.OpenCar
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.PullToRefresh
import ru.belnolor.rents_long.presentation.search.SearchScreenUiAction.ReloadCars
import ru.belnolor.rents_long.ui.car.CarItem
import ru.belnolor.rents_long.ui.search.car_error.CarError
import ru.belnolor.rents_long.ui.search.car_error.CarErrorAction
import ru.belnolor.rents_long.ui.search.car_error.CarErrorAction.Filters
import ru.belnolor.rents_long.ui.search.car_error.CarErrorAction.Network
import ru.belnolor.rents_long.ui.search.information_banner.InformationBanner
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData.Data.Content
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData.Data.Content.Error
import ru.belnolor.rents_long.ui.search.layout.SearchLayoutUiData.Data.Content.Loading
import ru.belnolor.util.extensions.orFalse

@Composable
fun SearchContent(
    content: SearchLayoutUiData.Data.Content,
    onAction: (SearchScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = Dp.Unspecified,
) {
    DeliPullToRefreshBox(
        refreshing = (content as? Loading)?.isPullToRefresh.orFalse(),
        onRefresh = { onAction(PullToRefresh) },
        modifier = modifier,
    ) { topOffset ->
        // Moves the content down together with the pull-to-refresh indicator
        val offsetModifier = Modifier.graphicsLayer {
            // topOffset is read as a dp amount and turned into pixels; a graphicsLayer translation
            // shifts only the drawing, not the layout, so the content is not measured again while
            // the user pulls.
            translationY = topOffset.dp.toPx()
        }
        when (content) {
            is Loading -> LoadingContent(modifier = offsetModifier)
            is Error -> CarError(
                content.carError,
                modifier = offsetModifier.padding(top = pullToRefreshTopPadding),
                onAction = { onCarErrorAction(it, onAction) },
            )

            is Content.Data -> DataList(
                data = content,
                onAction = onAction,
                modifier = offsetModifier,
                bottomPadding = bottomPadding,
            )
        }
    }
}

/**
 * Fixed top inset used only by the error branch.
 */
private val pullToRefreshTopPadding = 72.dp

/**
 * Maps the error view's choice to a screen action (Filters becomes OpenCalendar, Network becomes
 * ReloadCars) and then passes that action to onClick.
 */
private fun onCarErrorAction(carErrorAction: CarErrorAction, onClick: (SearchScreenUiAction) -> Unit) {
    when (carErrorAction) {
        Filters -> OpenCalendar
        Network -> ReloadCars
    }.also(onClick)
}

@Composable
private fun CarsCount(
    count: Int,
    modifier: Modifier = Modifier,
) {
    // count is passed twice, once to choose the plural form and once as the format argument, so 3
    // picks the form for 3 and also prints 3.
    Text(
        text = pluralStringResource(
            id = R.plurals.cars_count,
            count = count,
            count,
        ),
        modifier = modifier,
        color = AppTheme.color.gray999C9E,
        style = AppTheme.typography.labelMedium,
    )
}

/**
 * Only this branch uses bottomPadding, which it applies as content padding at the end of the list.
 */
@Composable
private fun DataList(
    data: Content.Data,
    onAction: (SearchScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
) {
    val items = data.items
    val informationBannerUiData = data.informationBanner
    LazyColumn(
        modifier = modifier.padding(top = 12.dp),
        contentPadding = PaddingValues(bottom = bottomPadding.takeOrElse { 0.dp }),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        informationBannerUiData?.let { data ->
            item(
                key = data.hashCode(),
                contentType = CONTENT_TYPE_BANNER,
            ) {
                InformationBanner(data, Modifier)
            }
        }
        item(
            key = items.size,
            contentType = CONTENT_TYPE_HEADER,
        ) {
            CarsCount(items.size)
        }
        items(
            items = items,
            key = { item -> item.id },
            contentType = { CONTENT_TYPE_CAR },
        ) { item ->
            CarItem(
                data = item,
                modifier = Modifier.clickableWithoutRipple {
                    // A tap sends OpenCar with this card's id and shows no ripple.
                    onAction(OpenCar(item.id))
                },
            )
        }
    }
}

/**
 * These contentType values let the lazy list reuse a composition only for an item of the same
 * kind.
 */
private const val CONTENT_TYPE_BANNER = "CONTENT_TYPE_BANNER"
private const val CONTENT_TYPE_HEADER = "CONTENT_TYPE_HEADER"
private const val CONTENT_TYPE_CAR = "CONTENT_TYPE_CAR"

@Composable
private fun LoadingContent(modifier: Modifier = Modifier) {
    ShineLoaderViewCompose(
        content = {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                // Always draws four placeholder cards of fixed height, whatever the number of
                // results will be.
                repeat(4) {
                    StubBox(
                        modifier = Modifier
                            .then(applyDefaultStubModifier(Modifier))
                            .height(310.dp)
                            .fillMaxWidth()
                            .padding(start = 20.dp),
                    )
                }
            }
        },
    )
}
