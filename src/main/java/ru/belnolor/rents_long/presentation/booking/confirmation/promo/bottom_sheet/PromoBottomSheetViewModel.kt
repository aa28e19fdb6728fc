/*
 * Drives the promo code bottom sheet: applyPromoCode asks the booking confirmation interactor to
 * apply a code and reports progress to the sheet as commands through PromoBottomSheetUiHandler,
 * whose flow is re-exposed as uiFlow. Loading is sent first; on success an optional toast is shown
 * before Close, and on failure the error is logged, Error is sent and a toast is chosen by the
 * error type.
 */
package ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet

import androidx.lifecycle.viewModelScope
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.common.mapper.ToastNotificationUiMapper
import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification
import ru.belnolor.rents_long_api.domain.error.PromoCodeNotAppliedError
import ru.belnolor.rents_long_api.domain.interactor.BookingConfirmationInteractor
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.ResourceManager
import timber.log.Timber

/**
 * ViewModel для PromoBottomSheet.
 */
class PromoBottomSheetViewModel(
    private val uiHandler: PromoBottomSheetUiHandler,
    private val bookingConfirmationInteractor: BookingConfirmationInteractor,
    private val resourceManager: ResourceManager,
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val toastManager: ToastManager
) : BaseViewModel() {

    val uiFlow = uiHandler.eventsFlow

    private fun showDefaultErrorToast() =
        toastManager.show(
            ToastUiData.Information(
                title = resourceManager.getString(R.string.x0),
                iconStart = ComponentIcon.Image.Drawable(R.drawable.j)
            )
        )

    /**
     * Only Information notifications are shown; a null notification or any other subtype produces
     * no toast.
     */
    private fun showNotificationToast(notification: ToastNotification?) {
        if (notification is ToastNotification.Information) {
            toastManager.show(toastNotificationUiMapper.mapToToastUiData(notification))
        }
    }

    /**
     * Применяет промокод.
     * При успехе показывает уведомление и закрывает нижнюю панель,
     * при ошибке переводит панель в состояние ошибки и показывает уведомление.
     */
    fun applyPromoCode(promoCode: String) {
        // Sent synchronously before the coroutine is launched, so the sheet switches to loading
        // before the interactor call begins.
        uiHandler.sendLoading()
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val info = bookingConfirmationInteractor.applyPromoCode(promoCode)
                showNotificationToast(info.notification)
                uiHandler.sendClose()
            },
            onError = { throwable ->
                Timber.e(throwable)
                uiHandler.sendError()
                when (throwable) {
                    is PromoCodeNotAppliedError -> showNotificationToast(throwable.notification)
                    else -> {
                        // Any failure other than PromoCodeNotAppliedError gets the generic
                        // resource-based toast, while a PromoCodeNotAppliedError whose
                        // notification is not Information shows no toast at all.
                        showDefaultErrorToast()
                    }
                }
            }
        )
    }
}
