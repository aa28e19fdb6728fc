/*
 * Runs the SberPay flow. getSberPayParams asks the backend to start binding and maps the reply to
 * params through SberPayDtoMapper. startPayment hands merchant and invoice identifiers to the SPay
 * SDK, using the top started activity. notifyPaymentResult turns each SDK outcome into a
 * SberPaymentResult for the caller's callback. finishBound tells the backend that binding is done
 * and then clears the bank cards cache. The class keeps no mutable state, so the order of these
 * calls is up to its callers.
 */
package ru.belnolor.sberpay.data.interactor

import android.app.Activity
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.sberpay.R
import ru.belnolor.sberpay.data.api.SberPayApi
import ru.belnolor.sberpay.data.dto.AddSberPayRequest
import ru.belnolor.sberpay.data.dto.FinishSberPayRequest
import ru.belnolor.sberpay.data.mapper.SberPayDtoMapper
import ru.belnolor.sberpay.domain.entity.SberPayParams
import ru.belnolor.sberpay.domain.entity.SberPaymentCommonException
import ru.belnolor.sberpay.domain.entity.SberPaymentNoInternetException
import ru.belnolor.sberpay.domain.entity.SberPaymentResult
import ru.belnolor.sberpay.domain.interactor.SberPayInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.domain.ResourceManager
import spay.sdk.SPaySdkApp
import spay.sdk.api.MerchantError
import spay.sdk.api.PaymentResult
import spay.sdk.api.SPayMethod
import spay.sdk.api.model.SPaymentRequest

class SberPayInteractorImpl(
    private val sberPayApi: SberPayApi,
    private val resourceManager: ResourceManager,
    private val bankCardsDataInteractor: BankCardsDataInteractor,
    private val sberPayDtoMapper: SberPayDtoMapper,
    private val appInfoProvider: AppInfoProvider,
    private val sdkApiKey: String,
    private val activityManager: ActivityManager
) : SberPayInteractor {

    private companion object

    /**
     * Maps each PaymentResult variant onto one SberPaymentResult and passes it on. For Error, only
     * MerchantError.NoInternetConnection becomes SberPaymentNoInternetException, and any other
     * merchant error becomes SberPaymentCommonException. The when is used as an expression with no
     * else branch, so it must cover every case the compiler requires.
     */
    private fun notifyPaymentResult(
        callback: (SberPaymentResult) -> Unit,
        paymentResult: PaymentResult
    ) {
        val result: SberPaymentResult = when (paymentResult) {
            is PaymentResult.Cancel -> {
                SberPaymentResult.Canceled
            }
            is PaymentResult.Error -> {
                SberPaymentResult.Error(
                    if (paymentResult.merchantError is MerchantError.NoInternetConnection) {
                        SberPaymentNoInternetException()
                    } else {
                        SberPaymentCommonException()
                    }
                )
            }
            is PaymentResult.Processing -> {
                SberPaymentResult.Processing
            }
            is PaymentResult.Success -> {
                SberPaymentResult.Success
            }
        }
        callback.invoke(result)
    }

    /**
     * Starts an SPay payment by bank invoice id, sending this app's applicationId as pkgName. The
     * outcome arrives later through callback, not as a return value.
     */
    override fun startPayment(
        merchantLogin: String,
        bankInvoiceId: String,
        orderNumber: String,
        callback: (SberPaymentResult) -> Unit
    ) {
        // If no activity is started, the method returns at once and callback is never invoked, so
        // the caller gets no result at all.
        val activity: Activity = activityManager.topStartedActivity ?: return
        SPaySdkApp.getInstance().pay(
            spayMethod = SPayMethod.WithBankInvoiceId,
            sPaymentRequest = SPaymentRequest(
                activity = activity,
                apiKey = sdkApiKey,
                bankInvoiceId = bankInvoiceId,
                orderNumber = orderNumber,
                merchantLogin = merchantLogin,
                pkgName = appInfoProvider.applicationId,
                callback = { notifyPaymentResult(callback, it) }
            )
        )
    }

    /**
     * Finishes binding on the backend first, then clears the bank cards cache. If the API call
     * throws, the exception propagates and the cache is left as it was.
     */
    override suspend fun finishBound(
        source: String
    ) {
        sberPayApi.finishAddSberPay(
            FinishSberPayRequest(
                source = source
            )
        )
        bankCardsDataInteractor.clearCache()
    }

    /**
     * Starts binding and returns the mapped params, which may be null as toParams decides. The
     * deeplink joins two string resources and then appends /?source= and the raw source. For
     * example, resources "x" and "y" with source "main" give "xy/?source=main".
     */
    override suspend fun getSberPayParams(
        source: String
    ): SberPayParams? {
        // Формируем Url Android приложения для СберПэй
        val deeplink = resourceManager.getString(R.string.a) + resourceManager.getString(R.string.b)
        return sberPayDtoMapper.toParams(
            dto = sberPayApi.addSberPay(
                AddSberPayRequest(
                    deeplink = "$deeplink/?source=$source",
                    source = source
                )
            )
        )
    }
}
