/*
 * Flow collector that enables or disables the OTP action button to match each emitted Boolean.
 */
package spay.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EnabledStateCollector2 implements FlowCollector {
    public final OtpBinding binding;

    public EnabledStateCollector2(OtpBinding otpBinding) {
        this.binding = otpBinding;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Unboxing means a null emission would throw a NullPointerException.
        this.binding.actionButton.setEnabled(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
