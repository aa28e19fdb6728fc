package ru.belnolor.wallet.data.repo

import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.mapper.PromisedPaymentDtoMapper

/**
 * Реализация репозитория «Обещанного платежа».
 */
public class PromisedPaymentRepository(
    private val balanceApi: WalletBalanceApi,
    private val toastMapper: ToastNotificationDtoMapper,
    private val promisedPaymentMapper: PromisedPaymentDtoMapper
) {
    /**
     * Возвращает данные «Обещанного платежа», загруженные по DTO-ответу сервера.
     */
    public suspend fun getPromisedPaymentData() =
        promisedPaymentMapper.mapPaymentDetails(balanceApi.getPromisedPayment())

    /**
     * Возвращает данные по активации «Обещанного платежа», загруженные по DTO-ответу сервера.
     * Возвращает null, если в ответе нет уведомления.
     */
    public suspend fun activatePromisedPaymentData() =
        balanceApi.activatePromisedPayment().notification?.let(toastMapper::mapToUiBlock)
}
