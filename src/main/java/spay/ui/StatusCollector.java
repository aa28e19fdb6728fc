/*
 * Flow collector that renders each BnplInfo into the status screen: the text built by
 * TextFormatter.format decides whether the content view or the empty view is shown, and the same
 * text is set on the text view with a 1.25 line-spacing multiplier.
 */
package spay.ui;

import android.content.Context;

import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class StatusCollector implements FlowCollector {
    public final Context context;
    public final StatusFragment owner;

    public StatusCollector(StatusFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        BnplInfo bnplInfo = (BnplInfo) o;
        ViewBinding viewBinding = owner.binding;
        if (viewBinding == null) {
            throw BindingExceptions.bindingMissing;
        }
        StatusBinding statusBinding = (StatusBinding) viewBinding;
        // 0 is View.VISIBLE and 8 is View.GONE; the next line uses the opposite u0 result, so the
        // two views get opposite visibility as long as format returns the same text on both calls.
        statusBinding.contentView.setVisibility(StringsKt.u0(TextFormatter.format(bnplInfo, context)) ^ true ? 0 : 8);
        statusBinding.emptyView.setVisibility(StringsKt.u0(TextFormatter.format(bnplInfo, context)) ? 0 : 8);
        statusBinding.textView.setLineSpacing(0.0f, 1.25f);
        statusBinding.textView.setText(TextFormatter.format(bnplInfo, context));
        return Unit.INSTANCE;
    }
}
