/*
 * Turns loaded history payments plus loading, error and paging flags into the flat list of
 * recycler items for the payments history screen, and builds two information toasts. mapToUiData
 * picks exactly one layout: a full-screen error with retry, a loading stub, an empty stub, or
 * payment cards with an optional paging footer. Retry items carry the click ids exposed as
 * retryFirstPageId and retryNextPageId. Each card's button depends on the caller passing the id of
 * the payment being paid and whether its payment loader is on.
 */
package ru.belnolor.rents_history.presentation.payments.mapper

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.chip_48.Chip48Data
import ru.belnolor.design_system.components.chip_48.Chip48Style
import ru.belnolor.design_system.components.chip_48.delegate.Chip48UiData
import ru.belnolor.design_system.components.fines_card.FinesCardData
import ru.belnolor.design_system.components.fines_card.delegate.FinesCardUiData
import ru.belnolor.design_system.components.label.LabelData
import ru.belnolor.design_system.components.label.LabelStyle
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.HistoryPaymentItem
import ru.belnolor.rents_history.presentation.data.LoadPagingUiData
import ru.belnolor.rents_history.presentation.data.LoadStubUiData
import ru.belnolor.rents_history.presentation.data.LoadingErrorUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Besides resourceManager, which supplies localized strings, it holds only two constant ids, so
 * repeated calls with the same arguments build equal lists.
 */
internal class HistoryPaymentsUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    /**
     * Click id of the retry chip in the paging footer; it is public so code outside the mapper can
     * compare a click's id with it.
     */
    val retryNextPageId: String = "id_retry_load_page_next"
    /**
     * Click id of the retry button on the full-screen error shown when nothing has been loaded.
     */
    val retryFirstPageId: String = "id_retry_load_page_start"

    /**
     * Same toast shape as createInfoToast, but with its own title and a start icon tinted from a
     * colour resource.
     */
    fun createColoredInfoToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.d),
            iconStart = ComponentIcon.Image.Drawable(
                R.drawable.j,
                tintColor = ColorParams(
                    defaultColor = R.color.l,
                ),
            ),
        )
    }

    fun createInfoToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.m),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.i),
        )
    }

    /**
     * currentPayPaymentsId and paymentLoader only affect card buttons; hasNextPage only matters
     * when cards are listed.
     */
    fun mapToUiData(
        historyPaymentItems: List<HistoryPaymentItem>,
        loading: Boolean,
        error: Boolean,
        hasNextPage: Boolean,
        currentPayPaymentsId: String?,
        paymentLoader: Boolean,
    ): List<UiData> {
        return buildList {
            // Branch order matters: an error wins only with no items, and loading outranks the
            // empty stub. Example: error=true, loading=false, 3 items, hasNextPage=true skips the
            // first branch and yields cards plus a footer holding the retry chip.
            when {
                error && historyPaymentItems.isEmpty() -> {
                    addItem { createLoadingErrorData() }
                }

                // Also reached when items exist, so while loading is true any loaded items are
                // replaced by the stub.
                loading -> {
                    addItem { createLoadingStub() }
                }

                historyPaymentItems.isEmpty() -> {
                    addItem { createEmptyStub() }
                }

                else -> {
                    // Spacers go only between cards: for 3 items the list is card, space, card,
                    // space, card.
                    historyPaymentItems.forEachIndexed { index, item ->
                        addItem {
                            createPaymentItemData(
                                item = item,
                                currentPayPaymentsId = currentPayPaymentsId,
                                paymentLoader = paymentLoader,
                            )
                        }

                        if (index != historyPaymentItems.lastIndex) {
                            addItem { createSpaceData() }
                        }
                    }

                    // The footer is a trailing space, then the loader, which carries the retry
                    // chip when error is true.
                    if (hasNextPage) {
                        addItem { createTrailingSpaceData() }
                        addItem { createLoaderData(error) }
                    }
                }
            }
        }
    }

    /**
     * Its button click id is retryFirstPageId, which marks a reload of the first page.
     */
    private fun createLoadingErrorData(): UiData {
        return LoadingErrorUiData(
            id = "id_loading_error",
            error = resourceManager.getString(R.string.c).toComponentText(),
            buttonData = SecondaryButtonMainData.Content(
                title = resourceManager.getString(R.string.b).toComponentText(),
                enabled = true,
            ),
            clickData = ClickData(retryFirstPageId),
        )
    }

    private fun createPaymentItemData(
        item: HistoryPaymentItem,
        currentPayPaymentsId: String?,
        paymentLoader: Boolean,
    ): UiData {
        // The card id is the item id; tapping the card reports the whole item as payload, while
        // the pay button reports payInfo under the id "payDebts".
        return FinesCardUiData(
            id = item.id,
            finesCardData = FinesCardData(
                paymentDescription = item.paymentDescription.toComponentText(),
                primaryTitle = item.violatedAt.title.toComponentText(),
                primarySubTitle = item.car.title.toComponentText(),
                label = LabelData(
                    style = LabelStyle.DisabledGrey,
                    title = item.status.toComponentText(),
                ),
                // The card whose payment is in progress shows a loader instead of the pay button
                button = when {
                    // Both conditions are needed: with paymentLoader false, the matching card
                    // falls through to its normal pay button.
                    currentPayPaymentsId == item.id && paymentLoader -> {
                        Button48Data.Loading()
                    }

                    // Items without payInfo get no button, and their buttonClickData is null as
                    // well.
                    item.payInfo != null -> {
                        Button48Data.Content(
                            title = item.payInfo.title.toComponentText(),
                        )
                    }

                    else -> {
                        null
                    }
                },
                amount = item.cost.title.toComponentText(),
                discount = item.fullCost.title.toComponentText(),
                secondarySubTitle = item.subtitle.toComponentText(),
                description = item.description.toComponentText(),
            ),
            fineDetailsClickData = ClickData(item.id, item),
            buttonClickData = item.payInfo?.let { ClickData(id = "payDebts", payload = it) },
        )
    }

    /**
     * Shares the id "id_stub" with the loading stub; only the title and loading flag differ.
     */
    private fun createEmptyStub(): UiData {
        return LoadStubUiData(
            id = "id_stub",
            title = resourceManager.getString(R.string.e).toComponentText(),
            loading = false,
        )
    }

    /**
     * The title is empty because this stub only shows its loading state.
     */
    private fun createLoadingStub(): UiData {
        return LoadStubUiData(
            id = "id_stub",
            title = ComponentText(),
            loading = true,
        )
    }

    /**
     * Spacer placed between two neighbouring cards.
     */
    private fun createSpaceData(): UiData {
        return SpaceUiData(Dimens.dimen20)
    }

    /**
     * Spacer placed after the last card, before the paging loader.
     */
    private fun createTrailingSpaceData(): UiData {
        return SpaceUiData(Dimens.dimen20)
    }

    /**
     * loaderEnabled is the inverse of error, so it is false exactly when the retry chip is
     * present.
     */
    private fun createLoaderData(
        error: Boolean,
    ): UiData {
        return LoadPagingUiData(
            id = "id_loader",
            loaderEnabled = !error,
            retryAction = when {
                error -> {
                    // The chip's id and its click id are both retryNextPageId, so a click maps to
                    // reloading the next page.
                    Chip48UiData(
                        id = retryNextPageId,
                        chip48Data = Chip48Data(
                            title = resourceManager.getString(R.string.u).toComponentText(),
                            style = Chip48Style.create(),
                        ),
                        clickData = ClickData(retryNextPageId),
                    )
                }

                else -> {
                    null
                }
            },
        )
    }
}
