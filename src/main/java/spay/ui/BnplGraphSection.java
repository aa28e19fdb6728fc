/*
 * Value object for one section of the installment graph, holding only whether it marks the current
 * payment.
 */
package spay.ui;

public final class BnplGraphSection {
    public final boolean isCurrentPayment;

    public BnplGraphSection(boolean isCurrentPayment) {
        this.isCurrentPayment = isCurrentPayment;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Accepts only BnplGraphSection instances, and because the class is final no subclass can
        // make equality one-sided.
        if (!(obj instanceof BnplGraphSection)) {
            return false;
        }
        BnplGraphSection bnplGraphSection = (BnplGraphSection) obj;
        return this.isCurrentPayment == bnplGraphSection.isCurrentPayment;
    }

    @Override
    public final int hashCode() {
        // A hash of 1 for true and 0 for false keeps equal sections hashing equal.
        return this.isCurrentPayment ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "BnplGraphSection(isCurrentPayment=" + this.isCurrentPayment + ")";
    }
}
