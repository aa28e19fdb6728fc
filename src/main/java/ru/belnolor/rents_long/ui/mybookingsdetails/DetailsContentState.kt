/*
 * Builds the booking details screen from one DetailsUiData.Content snapshot inside a
 * collapsing-toolbar scaffold. The car header sits at the top, a lazy list of blocks fills the
 * body, and the payment widget sits in the bottom bar. Every user interaction goes out as a
 * UiAction through the single listener lambda, and this code holds no state of its own beyond
 * values cached by remember. The caller owns bottomSheetState: a bottom sheet is shown while it
 * holds a type, and dismissing the sheet resets it to null. A loader overlay covers the content
 * while content.isLoading is true.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutScaffold
import ru.belnolor.deli_compose.ui.collapsing_layout.CollapsingToolbarLayoutUiData
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.secondary.SecondaryButtonUiData
import ru.belnolor.design_system.compose.buttons.styles.ButtonContentStyle
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsCommands
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsUiAction
import ru.belnolor.rents_long.presentation.mybookingsdetails.data.DetailsUiData
import ru.belnolor.rents_long.ui.bookings.layouts.PaymentMethodWidget
import ru.belnolor.rents_long.ui.common.booking_info.BookingInfoBlock
import ru.belnolor.rents_long.ui.common.car_name_with_image.CarNameWithImage
import ru.belnolor.rents_long.ui.common.car_name_with_image.CarNameWithImageUiData
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlock
import ru.belnolor.rents_long.ui.common.faqblock.FaqBlock
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlock
import ru.belnolor.rents_long.ui.common.payment_widget.PaymentWidget
import ru.belnolor.rents_long.ui.mybookingsdetails.cancel.CancelBookingAction
import ru.belnolor.rents_long.ui.mybookingsdetails.cancel.CancelBookingBottomSheet

/**
 * Entry point for the module; it hands all arguments unchanged to renderDataLayout.
 */
@Composable
internal fun detailsContent(
    content: DetailsUiData.Content,
    bottomSheetState: MutableState<DetailsCommands.BottomSheet.Type?>,
    listener: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    renderDataLayout(content, bottomSheetState, listener, modifier)
}

@Composable
private fun renderDataLayout(
    content: DetailsUiData.Content,
    bottomSheetState: MutableState<DetailsCommands.BottomSheet.Type?>,
    listener: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The loader is declared after renderData, so the Box draws it on top of the scaffold.
    Box(modifier, contentAlignment = Alignment.Center) {
        renderData(content, bottomSheetState, listener)

        // Loader overlay drawn above the content, leaving the bottom area free
        if (content.isLoading) {
            // The bottom padding keeps the loader clear of the lower 212 dp plus the navigation
            // bar, so the controls drawn there stay visible and usable while loading.
            ShineLoaderViewCompose(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 212.dp)
                    .navigationBarsPadding(),
                content = {},
            )
        }
    }
}

@Composable
private fun renderData(
    content: DetailsUiData.Content,
    bottomSheetState: MutableState<DetailsCommands.BottomSheet.Type?>,
    listener: (UiAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed only on carName, so the toolbar data is rebuilt when the title changes and reused when
    // other fields of content change.
    val toolbar =
        remember(content.carName) {
            CollapsingToolbarLayoutUiData(
                toolbar = CollapsingToolbarLayoutUiData.Toolbar(title = content.carName),
            )
        }

    // Keyed on exactly the three fields it copies; a change in any of them rebuilds the header
    // data, and otherwise the cached instance is reused.
    val blockUiData = remember(content.carName, content.carImageUrl, content.labelUiData) {
        CarNameWithImageUiData(
            content.carName,
            content.carImageUrl,
            content.labelUiData,
        )
    }

    // The order of calls in lazyBuilder is the on-screen order. Spacers are separate items and are
    // added even when an optional block is skipped, so hiding the chat button leaves a 12 + 20 =
    // 32 dp gap between the FAQ and documents.
    CollapsingToolbarLayoutScaffold(
        data = toolbar,
        modifier = modifier,
        header = {
            CarNameWithImage(
                blockUiData,
                Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 72.dp)
                    .statusBarsPadding())
        },
        lazyBuilder = {
            renderBookingInfo(content, listener)
            item { Spacer(modifier = Modifier.height(12.dp)) }

            renderPaymentMethod(content)
            item { Spacer(modifier = Modifier.height(20.dp)) }

            renderPaymentDetalization(content)
            item { Spacer(modifier = Modifier.height(12.dp)) }

            content.cancelButton?.let {
                // When cancelButton is null, no button item is added, yet the 20 dp spacer below
                // still is, giving 12 + 20 = 32 dp between the payment breakdown and the FAQ.
                renderCancelButton(it, listener)
            }
            item { Spacer(modifier = Modifier.height(20.dp)) }
            renderFaqBlock(content)
            item { Spacer(modifier = Modifier.height(12.dp)) }
            if (content.isChatButtonVisible) renderAskQuestionButton(listener)
            item { Spacer(modifier = Modifier.height(20.dp)) }
            renderDocumentsBlock(content, listener)
        },
        bottomBar = {
            renderPaymentWidget(content, listener)
        },
        onBackClick = { listener(DetailsUiAction.OnBackClick) },
    )

    // The sheet is composed after the scaffold and only while the state is non-null; the dismiss
    // lambda writes null, which removes the sheet on the next recomposition.
    bottomSheetState.value?.let {
        renderBottomSheet(it, listener) { bottomSheetState.value = null }
    }
}

/**
 * Actions raised inside the booking info block are forwarded to listener unchanged.
 */
private fun LazyListScope.renderBookingInfo(
    content: DetailsUiData.Content,
    listener: (UiAction) -> Unit,
) {
    item {
        BookingInfoBlock(
            modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
                top = 20.dp,
            ),
            list = content.bookingInfo,
        ) { action ->
            listener(action)
        }
    }
}

/**
 * Only the edit-mode flag is passed; no action callback is wired to this widget here.
 */
private fun LazyListScope.renderPaymentMethod(content: DetailsUiData.Content) {
    item {
        PaymentMethodWidget(
            isEditModeEnabled = content.isBankCardEditModeEnabled,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
    }
}

private fun LazyListScope.renderPaymentDetalization(content: DetailsUiData.Content) {
    item {
        PaymentDetalizationBlock(content.paymentBlockData)
    }
}

private fun LazyListScope.renderCancelButton(
    content: DetailsUiData.Content.CancelButton,
    listener: (UiAction) -> Unit,
) {
    item {
        // Cached per CancelButton value and drawn in the Danger style; the title comes from
        // content.action.value.
        val remember = remember(content) {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = content.action.value,
                ),
                contentStyle = ButtonContentStyle.Danger,
            )
        }

        // applyDefaultButtonModifier gets the same ui data the button draws with, so size and
        // style stay consistent.
        val modifier = Modifier
            .padding(horizontal = 20.dp)
            .applyDefaultButtonModifier(remember)
        // A click only asks for cancellation; the confirmed cancel comes later from the bottom
        // sheet as OnCancelBookingConfirmed.
        ButtonCompose(remember, modifier) {
            listener(DetailsUiAction.OnCancelBookingClick)
        }
    }
}

private fun LazyListScope.renderFaqBlock(content: DetailsUiData.Content) {
    item {
        FaqBlock(content.faqList)
    }
}

private fun LazyListScope.renderAskQuestionButton(
    listener: (UiAction) -> Unit,
) {
    item {
        // The string is read during composition, outside remember, because stringResource is
        // composable.
        val text = stringResource(R.string.W)
        // With no keys, the title read on the first composition stays cached for the life of this
        // item.
        val remember = remember {
            SecondaryButtonUiData.Big(
                textConfiguration = ButtonUiData.TextConfiguration(
                    title = text,
                ),
            )
        }

        val modifier = Modifier
            .padding(horizontal = 20.dp)
            .applyDefaultButtonModifier(remember)
        ButtonCompose(remember, modifier) {
            listener(DetailsUiAction.OnAskQuestionClick)
        }
    }
}

private fun LazyListScope.renderDocumentsBlock(
    content: DetailsUiData.Content,
    listener: (UiAction) -> Unit,
) {
    // Navigation bar padding on this last list item keeps the documents clear of the system bar
    // once the list is scrolled to the end.
    item {
        DocumentsBlock(
            data = content.documents,
            onClick = listener,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .navigationBarsPadding()
        )
    }
}

@Composable
private fun renderPaymentWidget(
    content: DetailsUiData.Content,
    listener: (UiAction) -> Unit,
) {
    // If paymentWidgetUiData is null, the bottom bar slot stays empty.
    content.paymentWidgetUiData?.let {
        PaymentWidget(it, listener)
    }
}

@Composable
private fun renderBottomSheet(
    bottomSheet: DetailsCommands.BottomSheet.Type,
    listener: (UiAction) -> Unit,
    dismiss: () -> Unit
) {
    // The when covers each Type; CancelBooking is the only branch shown. Its confirm path sends
    // OnCancelBookingConfirmed and does not call dismiss, so the sheet stays open until
    // bottomSheetState is cleared elsewhere or the user dismisses it.
    when (bottomSheet) {
        is DetailsCommands.BottomSheet.Type.CancelBooking -> CancelBookingBottomSheet(
            data = bottomSheet.uiData,
            onCancelClick = {
                when (it) {
                    CancelBookingAction.Cancel -> listener(DetailsUiAction.OnCancelBookingConfirmed)
                }
            },
            onDismissClick = dismiss,
        )
    }
}
