/*
 * Runs a pay-binding OTP request as a coroutine block. process casts the input to
 * PayBindingOtpRequestBody and runs a PayBindingOtpWork block through withContext. The context
 * combines the given dispatcher with the SupervisorKt.b element, and the block reaches the SdkApi
 * and store through this handler.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.SupervisorKt;

import spay.sdk.domain.model.request.PayBindingOtpRequestBody;

public final class PayBindingOtpHandler extends SuspendAction {
    public final SdkApi repository;

    public final SessionStore store;

    public PayBindingOtpHandler(SdkApi repository, SessionStore store) {
        this.repository = repository;
        this.store = store;
    }

    @Override
    public final Object process(Object o, CoroutineDispatcher dispatcher, Continuation continuation) {
        // Any input other than PayBindingOtpRequestBody throws ClassCastException before
        // withContext is entered.
        PayBindingOtpRequestBody body = (PayBindingOtpRequestBody) o;
        Object result = BuildersKt.withContext(dispatcher.plus(SupervisorKt.b(null, 1, null)),
                new PayBindingOtpWork(this, body, dispatcher, null), continuation);
        // The suspension marker is passed through unchanged so the caller resumes later, and a
        // completed result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
