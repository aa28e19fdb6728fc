/*
 * Suspend-style payment SDK API. Every method except fetchTokenCallback takes a Continuation, so
 * Kotlin callers see it as a suspend function. That is also why each returns Object: it can return
 * either COROUTINE_SUSPENDED or the result. fetchConfig is the only method with no request body.
 * fetchTokenCallback is the only one that takes a PaymentCallback in place of a Continuation.
 */
package spay.ui;

import kotlin.coroutines.Continuation;

import spay.sdk.domain.model.request.BindingSessionIdRequestBody;
import spay.sdk.domain.model.request.ConfirmBindingOtpRequestBody;
import spay.sdk.domain.model.request.ConfirmOtpRequestBody;
import spay.sdk.domain.model.request.CreateBindingOtpRequestBody;
import spay.sdk.domain.model.request.CreateOtpSdkRequestBody;
import spay.sdk.domain.model.request.ListOfCardsRequestBody;
import spay.sdk.domain.model.request.PayBindingOtpRequestBody;
import spay.sdk.domain.model.request.PayOnlineRequestBody;
import spay.sdk.domain.model.request.PaymentBnplPlanRequestBody;
import spay.sdk.domain.model.request.PaymentOrderRequestBody;
import spay.sdk.domain.model.request.PaymentTokenRequestBody;
import spay.sdk.domain.model.request.SdkAuthRequestBody;
import spay.sdk.domain.model.request.SessionIdRequestBody;
import spay.sdk.domain.model.request.SpasiboBonusesRequestBody;

public interface SpayApi {
    /**
     * Implementations return COROUTINE_SUSPENDED when they suspend and resume the continuation
     * later; callers must pass that marker upward.
     */
    Object authenticateSdk(SdkAuthRequestBody body, Continuation continuation);

    Object confirmBindingOtp(ConfirmBindingOtpRequestBody body, Continuation continuation);

    Object confirmOtp(ConfirmOtpRequestBody body, Continuation continuation);

    Object createBindingOtp(CreateBindingOtpRequestBody body, Continuation continuation);

    /**
     * Shares PaymentBnplPlanRequestBody with fetchBnplPlanStatus, so one body type serves both
     * plan calls.
     */
    Object createBnplPlan(PaymentBnplPlanRequestBody body, Continuation continuation);

    Object createPaymentOrder(PaymentOrderRequestBody body, Continuation continuation);

    Object fetchBindingSession(BindingSessionIdRequestBody body, Continuation continuation);

    Object fetchBnplPlanStatus(PaymentBnplPlanRequestBody body, Continuation continuation);

    Object fetchBonuses(SpasiboBonusesRequestBody body, Continuation continuation);

    /**
     * Takes the same ListOfCardsRequestBody as refreshCards.
     */
    Object fetchCards(ListOfCardsRequestBody body, Continuation continuation);

    Object fetchConfig(Continuation continuation);

    /**
     * Uses the same PaymentTokenRequestBody as fetchTokenCallback; the two differ only in how the
     * caller is handed control.
     */
    Object fetchPaymentToken(PaymentTokenRequestBody body, Continuation continuation);

    Object fetchSession(SessionIdRequestBody body, Continuation continuation);

    /**
     * This call cannot suspend through a continuation; the caller supplies a PaymentCallback
     * instead.
     */
    Object fetchTokenCallback(PaymentTokenRequestBody body, PaymentCallback callback);

    Object payBindingOtp(PayBindingOtpRequestBody body, Continuation continuation);

    Object payOnline(PayOnlineRequestBody body, Continuation continuation);

    Object refreshCards(ListOfCardsRequestBody body, Continuation continuation);

    Object sendOtp(CreateOtpSdkRequestBody body, Continuation continuation);
}
