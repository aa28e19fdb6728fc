/*
 * Flow collector that formats each emitted BnplInfo with TextFormatter and the stored context,
 * writes the result into the binding's text view, and returns Unit without suspending.
 */
package spay.ui;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TextBindingCollector implements FlowCollector<BnplInfo> {
    public final BindingHolder binding;

    public final Context context;

    public TextBindingCollector(BindingHolder holder, Context context) {
        binding = holder;
        this.context = context;
    }

    @Override
    public final Object emit(BnplInfo info, Continuation<? super Unit> continuation) {
        // The context and binding are captured at construction, so both must stay valid for as
        // long as the flow is collected.
        binding.textView.setText(TextFormatter.format(info, context));
        return Unit.INSTANCE;
    }
}
