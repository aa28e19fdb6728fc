/*
 * Renders the tariffs screen in Compose by picking one of three states from TariffsLayoutUiData.
 * The Data state builds a collapsing-toolbar scaffold with a car header, an optional booking-date
 * block, the tariff cards and a bottom Next button. The Loading and Error states share
 * ContentBlock, which draws a back-button row above a full-size Box that holds either shimmer
 * placeholders or a retry stub. Each user interaction becomes a TariffsScreenUiAction passed up
 * through the one onAction callback, so the screen keeps no state of its own beyond remembered
 * button and toolbar data.
 */
package ru.belnolor.rents_long.ui.tariffs.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutScaffold
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutUiData
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.deli_compose.ui.stub.StubData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.common.shadow.bottomSheetShadow
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.presentation.tariffs.TariffsScreenUiAction
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsInfo
import ru.belnolor.rents_long.ui.common.booking_params.BookingParamsUiData
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBar
import ru.belnolor.rents_long.ui.common.bottom_button.BottomButtonBarUiData
import ru.belnolor.rents_long.ui.common.car_name_with_image.CarNameWithImage
import ru.belnolor.rents_long.ui.common.car_name_with_image.CarNameWithImageUiData
import ru.belnolor.rents_long.ui.tariffs.card.TariffCardAction
import ru.belnolor.rents_long.ui.tariffs.card.TariffCard
import ru.belnolor.rents_long.ui.tariffs.card.TariffCardUiData
import ru.belnolor.resources.R
import ru.belnolor.design_system.R as DesignR

@Composable
internal fun TariffsLayout(
    data: TariffsLayoutUiData,
    onAction: (TariffsScreenUiAction) -> Unit,
) {
    val colors = AppTheme.color
    // Only the top padding uses the status-bar inset, and the bottom padding is zero; this
    // modifier goes to the Error and Loading states only, while DataContent gets the default
    // Modifier and its header applies statusBarsPadding itself.
    val insetsPadding = WindowInsets.statusBars.asPaddingValues()
    val contentModifier = Modifier
        .background(colors.background)
        .padding(start = 20.dp, top = insetsPadding.calculateTopPadding(), end = 20.dp, bottom = 0.dp)
    // Each state is routed to its own composable.
    when (data) {
        is TariffsLayoutUiData.Data -> DataContent(data, onAction)
        is TariffsLayoutUiData.Error -> NetworkError(onAction, contentModifier)
        is TariffsLayoutUiData.Loading -> Loading(onAction, contentModifier)
    }
}

@Composable
private fun DataContent(
    data: TariffsLayoutUiData.Data,
    onAction: (TariffsScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once here for the bottom bar; ScrollableContent reads the same flag again to wrap each
    // tariff card in shimmer.
    val isLoading = data.isLoading
    // Keyed on carModel, so the toolbar data is rebuilt only when the model name changes, not on
    // each recomposition caused by new tariffs or a flipped loading flag.
    val toolbarData = remember(data.carModel) {
        CollapsingToolbarLayoutUiData(
            toolbar = CollapsingToolbarLayoutUiData.Toolbar(title = data.carModel),
        )
    }
    CollapsingToolbarLayoutScaffold(
        data = toolbarData,
        modifier = modifier,
        header = {
            ExpandedHeader(data = data)
        },
        lazyBuilder = {
            item { ScrollableContent(data, onAction) }
            item { Spacer(Modifier.height(20.dp)) }
        },
        bottomBar = {
            if (!isLoading) {
                BottomButtonBar(
                    data = BottomButtonBarUiData.Content(
                        title = stringResource(R.string.tariffs_next_button),
                    ),
                    onClick = { onAction(TariffsScreenUiAction.NextButtonClick) },
                    modifier = Modifier.bottomSheetShadow(),
                )
            }
        },
        onBackClick = {
            onAction(TariffsScreenUiAction.Back)
        },
    )
}

@Composable
private fun ExpandedHeader(
    data: TariffsLayoutUiData.Data,
    modifier: Modifier = Modifier,
) {
    // The data class is built inline with labelUiData passed as null.
    CarNameWithImage(
        data = CarNameWithImageUiData(
            carName = data.carModel,
            carImageUrl = data.carImageUrl,
            labelUiData = null,
        ),
        modifier = modifier
            .padding(start = 20.dp, top = 72.dp)
            .statusBarsPadding(),
    )
}

@Composable
private fun Loading(
    onAction: (TariffsScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // LoadingBlock is a BoxScope extension, so the receiver lambda lets it align itself inside the
    // Box that ContentBlock provides.
    ContentBlock(
        content = { this.LoadingBlock() },
        onAction = onAction,
        modifier = modifier,
    )
}

@Composable
private fun ErrorBlock(
    scope: BoxScope,
    onAction: (TariffsScreenUiAction) -> Unit,
) {
    // ErrorBlock takes the scope as a parameter rather than being an extension; with(scope) still
    // gives it access to BoxScope.align for centring.
    with(scope) {
        val buttonTitle = stringResource(R.string.tariffs_error_retry)
        // The button data is kept across recompositions, with the title resolved when it is first
        // composed.
        val secondaryBigButton = remember {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = buttonTitle,
                ),
            )
        }
        // The stub is centred in the Box and lifted by 72 dp of bottom padding; its button sends
        // Reload.
        StubData(
            image = ComponentIcon.Image.Drawable(DesignR.drawable.ic_network_error),
            text = stringResource(R.string.tariffs_error_message),
            modifier = Modifier.align(Alignment.Center).padding(bottom = 72.dp),
            data = secondaryBigButton,
            onClick = { onAction(TariffsScreenUiAction.Reload) },
        )
    }
}

@Composable
private fun BoxScope.LoadingBlock() {
    val colors = AppTheme.color
    val shapes = AppTheme.shape
    // The skeleton mirrors the data layout: a 179×32 title bar, a 100×20 subtitle, then four card
    // placeholders, all with the medium rounded shape and the shimmer colour.
    ShineLoaderViewCompose(
        modifier = Modifier.align(Alignment.TopCenter),
        content = {
            Column {
                // size fixes the constraints first, so the following fillMaxWidth fills only those
                // 179 dp and does not widen the placeholder to the full width.
                StubBox(
                    Modifier.size(179.dp, 32.dp)
                        .fillMaxWidth()
                        .background(colors.shimmer, shapes.roundCornerMedium),
                )
                Spacer(modifier = Modifier.height(4.dp))
                StubBox(
                    Modifier.size(100.dp, 20.dp)
                        .fillMaxWidth()
                        .background(colors.shimmer, shapes.roundCornerMedium),
                )
                Spacer(modifier = Modifier.height(20.dp))
                repeat(4) {
                    StubBox(
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(220f / 100f)
                            .background(colors.shimmer, shapes.roundCornerMedium),
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        },
    )
}

@Composable
private fun NetworkError(
    onAction: (TariffsScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // NetworkError hands its own BoxScope receiver to ErrorBlock so that the stub can be aligned
    // to the Box's centre.
    ContentBlock(
        content = {
            ErrorBlock(
                scope = this,
                onAction = onAction,
            )
        },
        onAction = onAction,
        modifier = modifier,
    )
}

@Composable
private fun ContentBlock(
    content: @Composable BoxScope.() -> Unit,
    onAction: (TariffsScreenUiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Unlike DataContent, these states have no collapsing toolbar, so ContentBlock draws its own
    // small back button, which sends Back just as the scaffold's onBackClick does.
    val secondaryIconData = remember {
        SecondaryButtonUiData.Small(
            leftConfiguration = ButtonUiData.LeftConfiguration.Image(
                ComponentIcon.Image.Drawable(resId = DesignR.drawable.ic_arrow_back),
            ),
        )
    }
    Column(
        modifier.fillMaxSize(),
    ) {
        // This fixed 72 dp row centres the back button vertically at its start; the second Box
        // below it takes the remaining space and aligns content to its top-start.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            ButtonCompose(
                data = secondaryIconData,
                modifier = Modifier.applyDefaultButtonModifier(secondaryIconData),
                onClick = { onAction(TariffsScreenUiAction.Back) },
            )
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}

@Composable
private fun ScrollableContent(
    data: TariffsLayoutUiData.Data,
    onAction: (TariffsScreenUiAction) -> Unit,
) {
    // The booking block and its leading spacer appear only when a date is selected; without one
    // the list starts after a single 20 dp gap, and with one it gets 20 dp, the block, then 20 dp.
    data.selectedDateUiData?.let {
        Spacer(Modifier.height(20.dp))
        BookingParamsInfo(
            data = BookingParamsUiData.Content(null, selectedDate = it),
            modifier = Modifier.padding(horizontal = 20.dp),
            onAction = { onAction(TariffsScreenUiAction.OpenCalendar) },
        )
    }
    Spacer(Modifier.height(20.dp))
    val isLoading = data.isLoading
    // Each tariff is followed by 12 dp; together with the 20 dp trailing item in DataContent, this
    // leaves 32 dp below the last card.
    data.tariffs.forEach { tariff ->
        TariffItem(
            data = tariff,
            isLoading = isLoading,
            modifier = Modifier.padding(horizontal = 20.dp),
            onAction = onAction,
        )
        Spacer(Modifier.height(12.dp))
    }
}

@Composable
private fun TariffItem(
    data: TariffCardUiData,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onAction: (TariffsScreenUiAction) -> Unit,
) {
    // The card is wrapped in a lambda so that the same composition can either go inside the
    // shimmer or be drawn directly.
    val content = @Composable {
        TariffCard(
            data = data,
            modifier = modifier,
            onClick = { action ->
                when (action) {
                    is TariffCardAction.Click -> {
                        onAction(
                            TariffsScreenUiAction.TariffClick(action.id),
                        )
                    }
                }
            },
        )
    }
    // While loading, the cards still render their data but are wrapped in the shimmer loader
    // rather than replaced by placeholders.
    if (isLoading) {
        ShineLoaderViewCompose(
            content = {
                content.invoke()
            },
        )
    } else {
        content()
    }
}
