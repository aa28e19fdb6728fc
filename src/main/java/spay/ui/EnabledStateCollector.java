/*
 * Flow collector that copies each emitted Boolean onto the enabled state of the OTP binding's view
 * and returns Unit at once, without suspending.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EnabledStateCollector implements FlowCollector<Boolean> {
    public final OtpBinding binding;

    public EnabledStateCollector(OtpBinding otpBinding) {
        binding = otpBinding;
    }

    @Override
    public final Object emit(Boolean value, Continuation<? super Unit> continuation) {
        // Unboxing a null emission would throw NullPointerException, so the flow must emit only
        // non-null values.
        boolean enabled = value;
        binding.view.setEnabled(enabled);
        return Unit.INSTANCE;
    }
}
