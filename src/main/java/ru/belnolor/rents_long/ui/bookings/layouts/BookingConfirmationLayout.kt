/*
 * Renders the booking confirmation screen by choosing a layout from the screen state: a loaded
 * layout, an error screen or a loading screen. The loaded layout is a collapsing-toolbar scaffold
 * with a car header, a scrolling list of booking, payment, promo, car and document blocks, and a
 * payment widget in the bottom bar. A local sheet state is created in DataScaffold. The promo row
 * writes it, and BottomSheet reads it and clears it on dismiss. Every user action goes up through
 * onAction as a UiAction.
 */
package ru.belnolor.rents_long.ui.bookings.layouts

import ru.belnolor.design_system.compose.common.UiAction
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutScaffold
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutUiData
import ru.belnolor.deli_compose.ui.error.ErrorScreenState
import ru.belnolor.deli_compose.ui.error.ErrorScreenStateUiData
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.presentation.booking.confirmation.BookingConfirmationScreenUiAction
import ru.belnolor.rents_long.presentation.booking.confirmation.data.BookingConfirmationScreenUiData
import ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet.PromoBottomSheetAction
import ru.belnolor.rents_long.ui.bookings.promo.PromoCode
import ru.belnolor.rents_long.ui.bookings.promo.PromoCodeUiData
import ru.belnolor.rents_long.ui.bookings.promo.bottom_sheet.PromoBottomSheet
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoBlock
import ru.belnolor.rents_long.ui.common.car_info.CarInfoBlock
import ru.belnolor.rents_long.ui.common.car_name_with_image.CarNameWithImage
import ru.belnolor.rents_long.ui.common.car_name_with_image.CarNameWithImageUiData
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlock
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlock
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidget
import ru.belnolor.resources.R

@Composable
fun BookingConfirmationLayout(
    data: BookingConfirmationScreenUiData,
    onAction: (UiAction) -> Unit,
) {
    val color = AppTheme.color
    val title = stringResource(R.string.error_title)
    val retryTitle = stringResource(R.string.car_details_error_retry)
    // remember has no keys, so the title and retry text stay as first resolved while this
    // composable remains in composition. The two flags are passed by position as false and true.
    val errorData: ErrorScreenStateUiData = remember {
        ErrorScreenStateUiData(title, retryTitle, false, true)
    }

    // Data shows the full layout. Error offers retry (RefreshButtonClick) and back (Back). Loading
    // forwards onAction as its back handler.
    when (data) {
        is BookingConfirmationScreenUiData.Data -> DataLayout(data, onAction)
        is BookingConfirmationScreenUiData.Error -> {
            ErrorScreenState(
                data = errorData,
                onRetryClick = { onAction(BookingConfirmationScreenUiAction.RefreshButtonClick) },
                modifier = Modifier
                    .background(color = color.surface)
                    .statusBarsPadding(),
                primaryAction = { onAction(BookingConfirmationScreenUiAction.Back) },
            )
        }

        is BookingConfirmationScreenUiData.Loading ->
            LoadingScreenState(onBack = onAction)
    }
}

@Composable
private fun DataLayout(
    data: BookingConfirmationScreenUiData.Data,
    onAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Box stacks the loader above the scaffold while isLoading is true, and the scaffold stays
    // composed underneath.
    Box(modifier = modifier) {
        DataScaffold(data, onAction)
        if (data.isLoading) {
            // The bottom padding of 212dp plus the navigation bar inset leaves that bottom strip
            // free of the loader. The empty content lambda means the loader wraps no child.
            ShineLoaderViewCompose(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 212.dp)
                    .navigationBarsPadding(),
                content = {},
            )
        }
    }
}

@Composable
private fun DataScaffold(
    data: BookingConfirmationScreenUiData.Data,
    onAction: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // null means no sheet is shown. remember, not rememberSaveable, keeps the value across
    // recompositions but not across activity recreation.
    val state = remember { mutableStateOf<BookingConfirmationBottomSheet?>(null) }

    // Keyed on carModel, so the toolbar data is rebuilt only when the model text changes.
    val toolbarData = remember(data.carModel) {
        CollapsingToolbarLayoutUiData(
            toolbar = CollapsingToolbarLayoutUiData.Toolbar(title = data.carModel),
        )
    }

    // The bottom bar composes nothing when paymentWidgetUiData is null.
    CollapsingToolbarLayoutScaffold(
        data = toolbarData,
        modifier = modifier,
        header = { ExpandedHeader(data) },
        lazyBuilder = {
            item {
                ScrollableContent(data, state, onAction)
            }

            item {
                // Last list item, after the content, so the content is not hidden behind the
                // payment widget drawn in the bottom bar.
                Spacer(modifier = Modifier.size(20.dp))
            }
        },
        bottomBar = {
            data.paymentWidgetUiData?.let { paymentData ->
                PaymentWidget(data = paymentData, onAction = onAction)
            }
        },
        onBackClick = { onAction(BookingConfirmationScreenUiAction.Back) },
    )

    // This is composed as a sibling of the scaffold. It emits nothing while state holds null.
    BottomSheet(
        state = state,
        onAction = onAction,
    )
}

@Composable
private fun ExpandedHeader(
    data: BookingConfirmationScreenUiData.Data,
    modifier: Modifier = Modifier,
) = CarNameWithImage(
    data = CarNameWithImageUiData(data.carModel, data.carImageUrl, null),
    modifier = modifier
        .padding(start = 20.dp, top = 72.dp)
        .statusBarsPadding(),
)

/**
 * Blocks are laid out in a fixed order with 20dp gaps. The car info and document blocks are
 * skipped when their lists are empty, so no empty card is drawn.
 */
@Composable
private fun ScrollableContent(
    data: BookingConfirmationScreenUiData.Data,
    state: MutableState<BookingConfirmationBottomSheet?>,
    onAction: (UiAction) -> Unit,
) {
    BookingInfoBlock(
        list = data.bookingInfo,
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 20.dp),
        onAction = { onAction(it) },
    )
    Spacer(modifier = Modifier.size(20.dp))
    // Tapping the promo row sets state to ActivatePromoCode, which makes BottomSheet compose
    // PromoBottomSheet on the next recomposition.
    PaymentBlockWithPromoCode(
        promoCode = data.promoCode,
        onPromoClick = { state.value = BookingConfirmationBottomSheet.ActivatePromoCode },
    )
    Spacer(modifier = Modifier.size(20.dp))
    PaymentDetalizationBlock(data.paymentBlockData)
    if (data.additionalInfo.isNotEmpty()) {
        CarInfoBlock(
            list = data.additionalInfo,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
    }
    // Only this last block gets navigationBarsPadding, so the end of the list clears the system
    // bar.
    if (data.documents.items.isNotEmpty()) {
        DocumentsBlock(
            data = data.documents,
            onClick = onAction,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
        )
    }
}

@Composable
private fun PaymentBlockWithPromoCode(
    promoCode: String?,
    onPromoClick: () -> Unit,
) {
    val color = AppTheme.color
    val shape = AppTheme.shape
    // The padding is applied before the clip, so the rounded corners are cut on the inset card and
    // not on the full width.
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(horizontal = 20.dp)
            .clip(shape.roundCornerMedium),
        verticalArrangement = Arrangement.Center,
    ) {
        PaymentMethodWidget(
            isEditModeEnabled = true,
        )
        // Modifier order draws an inset line. First the background colour fills the full width,
        // then 20dp of padding is applied on each side, and then the divider colour fills only the
        // middle. The line therefore starts 20dp in from each card edge.
        HorizontalDivider(
            modifier = Modifier
                .background(color = color.background)
                .padding(horizontal = 20.dp)
                .background(color = color.divider),
        )
        // A null promoCode is passed through unchanged to PromoCodeUiData.
        PromoCode(
            data = PromoCodeUiData(promoCode = promoCode),
            onClick = { onPromoClick.invoke() },
        )
    }
}

/**
 * The when is used as an expression, so it must cover every BookingConfirmationBottomSheet subtype
 * plus null. A new sheet type does not compile until it has a branch here.
 */
@Composable
private fun BottomSheet(
    state: MutableState<BookingConfirmationBottomSheet?>,
    onAction: (UiAction) -> Unit,
) = when (state.value) {
    is BookingConfirmationBottomSheet.ActivatePromoCode -> PromoBottomSheet(
        onAction = { action ->
            when (action) {
                // Only an applied code is forwarded to the screen. The sheet stays open until
                // onDismiss clears the state.
                PromoBottomSheetAction.Applied ->
                    onAction(BookingConfirmationScreenUiAction.PromoCodeApplied)
            }
        },
        onDismiss = { state.value = null },
    )

    // With no sheet requested, nothing is composed.
    null -> Unit
}

/**
 * The set of bottom sheets this screen can open, stored in DataScaffold's state. It currently has
 * the single promo code case.
 */
sealed interface BookingConfirmationBottomSheet {
    data object ActivatePromoCode : BookingConfirmationBottomSheet
}
