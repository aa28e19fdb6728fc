/*
 * View holder that shows one graph section, choosing the highlighted section drawable when the
 * section is the current payment and the plain one otherwise.
 */
package spay.ui;

import spay.sdk.R;

public final class BnplSectionBinder extends BindingViewHolder {
    public final BnplSectionBinding binding;

    public BnplSectionBinder(BnplSectionBinding bnplSectionBinding) {
        super(bnplSectionBinding);
        this.binding = bnplSectionBinding;
    }

    @Override
    public final void bind(Object obj) {
        BnplGraphSection bnplGraphSection = (BnplGraphSection) obj;

        BnplSectionBinding binding = this.binding;

        // Both branches set an image, so a recycled holder never keeps the previous section's
        // drawable.
        if (bnplGraphSection.isCurrentPayment) {
            ImageUtils.setImageResource(binding.sectionImage, R.drawable.spay_ic_bnpl_payment_current_section);
        } else {
            ImageUtils.setImageResource(binding.sectionImage, R.drawable.spay_ic_bnpl_payment_section);
        }
    }
}
