/*
 * Renders the booking parameters block and picks one of three looks from the sealed UI state.
 * Content becomes a list of rows, loading draws a shimmer over a fixed-height placeholder, and
 * stub draws the bare placeholder. Row clicks leave ListItemBlockCompose as a generic UiAction and
 * are cast back to BookingParamsInfoAction before they reach the caller's onAction. The style, the
 * rows and the listener are wrapped in remember, so they are rebuilt only when their keys change.
 */
package ru.belnolor.rents_long.ui.common.booking_params

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemBlockCompose
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemStyle.Companion.withLegacyColorParams
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.common.SelectedDateUiData

@Composable
fun BookingParamsInfo(
    data: BookingParamsUiData,
    modifier: Modifier = Modifier,
    onAction: (BookingParamsInfoAction) -> Unit
) {
    when (data) {
        is BookingParamsUiData.Content -> BookingParamsInfoContent(data, modifier, onAction)
        is BookingParamsUiData.Loading -> BookingParamsInfoLoading(modifier.height(148.dp))
        is BookingParamsUiData.Stub -> BookingParamsInfoStub(modifier)
    }
}

@Composable
private fun BookingParamsInfoContent(
    content: BookingParamsUiData.Content,
    modifier: Modifier = Modifier,
    onAction: (BookingParamsInfoAction) -> Unit,
) {
    // This has no keys, so the style and its color lambdas are built once and kept for as long as
    // this call stays in the composition.
    val style = remember {
        ListItemStyle.Main.withLegacyColorParams(
            leftTitleColor = { ColorParams(R.color.c) },
            leftSubtitleColor = { ColorParams(R.color.e) },
            rightSubtitleColor = { ColorParams(R.color.e) },
            endIconColor = { ColorParams(R.color.b) },
        )
    }
    // The city row is shown only when a city is known
    val items = buildList {
        content.city?.let { add(cityItem(it, style)) }
        add(dateItem(content.selectedDate, style))
    }
    // This is keyed on onAction, so the block receives the same listener instance across
    // recompositions until the caller passes a new lambda.
    val dispatchOnAction = remember(onAction) {
        object : (UiAction) -> Unit {
            override fun invoke(uiAction: UiAction) {
                // The cast relies on the block emitting only the actions set on these rows, which
                // are ChoseCity and ChoseDates. Any other UiAction would throw a
                // ClassCastException.
                onAction.invoke(uiAction as BookingParamsInfoAction)
            }
        }
    }
    ListItemBlockCompose(
        items = items,
        modifier = modifier,
        onAction = dispatchOnAction,
    )
}

@Composable
private fun BookingParamsInfoLoading(modifier: Modifier = Modifier) {
    ShineLoaderViewCompose(modifier = modifier) {
        // The stub is called with a default Modifier, so it sizes itself to 148dp and full width
        // under the shimmer.
        BookingParamsInfoStub()
    }
}

@Composable
private fun BookingParamsInfoStub(modifier: Modifier = Modifier) {
    StubBox(
        modifier.height(148.dp).fillMaxWidth().then(applyDefaultStubModifier(Modifier))
    )
}

@Composable
private fun cityItem(city: String, style: ListItemStyle): ListItemUiData =
    remember(city) {
        ListItemUiData(
            style = style,
            iconStart = ComponentIcon.Image.Drawable(R.drawable.o),
            leftConfiguration = ListItemUiData.LeftConfiguration(title = city),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.e)
            ),
            uiAction = BookingParamsInfoAction.ChoseCity,
        )
    }

@Composable
private fun dateItem(data: SelectedDateUiData, style: ListItemStyle): ListItemUiData {
    // The resource is read outside remember so that it can serve as a key, which means a changed
    // string is picked up on recomposition.
    val defaultTitle = stringResource(R.string.B)
    // A Period shows its formatted range as the title. For example, Period("1 янв, 10:00 — 10 янв,
    // 10:00", "10 дней") gives that range as the title and "10 дней" as the subtitle. Any other
    // variant falls back to the resource title with no subtitle.
    val title = remember(data, defaultTitle) {
        if (data is SelectedDateUiData.Period) data.formattedPeriod else defaultTitle
    }
    val subtitle = remember(data) {
        if (data is SelectedDateUiData.Period) {
            ListItemUiData.LeftConfiguration.Subtitle(text = data.formattedDaysUntil)
        } else {
            null
        }
    }
    return remember(title, subtitle) {
        ListItemUiData(
            style = style,
            iconStart = ComponentIcon.Image.Drawable(R.drawable.f),
            leftConfiguration = ListItemUiData.LeftConfiguration(
                title = title,
                subtitle = subtitle
            ),
            rightConfiguration = ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.e)
            ),
            uiAction = BookingParamsInfoAction.ChoseDates,
        )
    }
}
