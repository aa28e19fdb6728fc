/*
 * Collector that reveals the BNPL commission message when the emitted commission is non-zero. It
 * fills the string resource with the commission converted to whole units.
 */
package spay.ui;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import spay.sdk.R;

public final class CommissionMessageCollector implements FlowCollector {
    public final BnplOrderFragment fragment;

    public CommissionMessageCollector(BnplOrderFragment bnplOrderFragment) {
        this.fragment = bnplOrderFragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        int intValue = ((Number) obj).intValue();
        BnplOrderFragment bnplOrderFragment = this.fragment;
        // Zero leaves the text view untouched, so visibility and text stay as they were; only
        // non-zero values set it visible and rewrite the text.
        if (intValue != 0) {
            ViewBinding viewBinding = bnplOrderFragment.viewBinding;
            if (viewBinding == null) {
                throw Errors.bindingNotInitialized;
            }
            AppCompatTextView tvBnplCommissionMessage = ((BnplOrderBinding) viewBinding).tvBnplCommissionMessage;
            // 0 is View.VISIBLE.
            tvBnplCommissionMessage.setVisibility(0);
            int spay_bnpl_commission_message = R.string.spay_bnpl_commission_message;
            // The commission arrives in hundredths
            Object[] args = {intValue / 100};
            // Integer division drops the fraction: 1550 becomes 15, and any value from 1 to 99 is
            // shown as 0.
            tvBnplCommissionMessage.setText(TextFormatter.resolve(new Resource(spay_bnpl_commission_message, ArraysKt.p1(args)), bnplOrderFragment.requireContext()));
        }
        return Unit.INSTANCE;
    }
}
