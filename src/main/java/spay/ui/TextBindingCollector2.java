/*
 * Collector that renders an AmountState. The current amount is always shown, and the old amount is
 * shown only when present, struck through.
 */
package spay.ui;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TextBindingCollector2 implements FlowCollector {
    public final AmountBinding binding;
    public final Context context;

    public TextBindingCollector2(AmountBinding amountBinding, Context context) {
        this.binding = amountBinding;
        this.context = context;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        AmountState state = (AmountState) obj;
        AmountBinding amountBinding = this.binding;
        // The amount is resolved with the stored context, while the old amount uses the text
        // view's own context.
        amountBinding.amount.setText(TextFormatter.resolve(state.amount, this.context));
        AppCompatTextView appCompatTextView = amountBinding.oldAmount;
        Resource resource = state.oldAmount;
        String string = null;
        if (resource != null) {
            string = TextFormatter.resolve(resource, appCompatTextView.getContext());
        }
        // A null oldAmount leaves string null, which hides the view (8 is GONE) and clears its
        // text; otherwise 0 makes it VISIBLE.
        appCompatTextView.setVisibility(string != null ? 0 : 8);
        appCompatTextView.setText(string);
        // Strike-through paint flag
        appCompatTextView.setPaintFlags(appCompatTextView.getPaintFlags() | 16);
        return Unit.INSTANCE;
    }
}
